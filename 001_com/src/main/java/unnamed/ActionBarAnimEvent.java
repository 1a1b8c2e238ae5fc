package unnamed;

/**
 * Hides (1) or shows (2) the detail page's action bar.
 */
public class ActionBarAnimEvent extends BaseEvent {

	private final int action;

	public ActionBarAnimEvent(int action) {
		this.action = action;
	}

	public int getAction() {
		return action;
	}
}
