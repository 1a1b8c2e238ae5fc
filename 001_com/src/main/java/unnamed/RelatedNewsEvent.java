package unnamed;

import com.cmcm.onews.model.ONews;

/**
 * A related news item to add to the detail page.
 */
public class RelatedNewsEvent extends BaseEvent {

	private final ONews news;

	public RelatedNewsEvent(ONews news) {
		this.news = news;
	}

	public ONews getNews() {
		return news;
	}
}
