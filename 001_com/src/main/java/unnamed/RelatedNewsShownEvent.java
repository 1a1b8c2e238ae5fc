package unnamed;

import com.cmcm.onews.model.ONews;

/**
 * A related news item came into view.
 */
public class RelatedNewsShownEvent extends BaseEvent {

	private final ONews news;

	public RelatedNewsShownEvent(ONews news) {
		this.news = news;
	}

	public ONews getNews() {
		return news;
	}
}
