package unnamed;

/**
 * A link in the detail page to open outside it.
 */
public class OpenUrlEvent extends BaseEvent {

	private final String url;

	public OpenUrlEvent(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
