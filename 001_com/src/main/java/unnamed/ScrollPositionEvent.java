package unnamed;

/**
 * The detail page's scroll position.
 */
public class ScrollPositionEvent extends BaseEvent {

	private final int position;

	public ScrollPositionEvent(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
