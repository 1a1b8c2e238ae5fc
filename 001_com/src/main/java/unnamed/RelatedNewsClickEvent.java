package unnamed;

/**
 * A related news item was tapped in the detail page.
 */
public class RelatedNewsClickEvent extends BaseEvent {

	private final String contentId;

	public RelatedNewsClickEvent(String contentId) {
		this.contentId = contentId;
	}

	public String getContentId() {
		return contentId;
	}
}
