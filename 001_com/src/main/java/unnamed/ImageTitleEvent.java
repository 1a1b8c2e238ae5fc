package unnamed;

import com.cmcm.onews.model.ONews;

/**
 * A related news item with its title image to add to the detail page.
 */
public class ImageTitleEvent extends BaseEvent {

	private final ONews news;

	public ImageTitleEvent(ONews news) {
		this.news = news;
	}

	public ONews getNews() {
		return news;
	}
}
