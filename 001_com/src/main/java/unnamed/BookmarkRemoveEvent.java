package unnamed;

import com.cmcm.onews.model.ONewsScenario;

/**
 * A bookmarked column was removed.
 */
public class BookmarkRemoveEvent extends BaseEvent {

	private final ONewsScenario bookmark;

	public BookmarkRemoveEvent(ONewsScenario bookmark) {
		this.bookmark = bookmark;
	}

	public ONewsScenario getBookmark() {
		return bookmark;
	}
}
