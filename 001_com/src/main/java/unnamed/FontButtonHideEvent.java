package unnamed;

/**
 * Hides or shows the detail page's font button.
 */
public class FontButtonHideEvent extends BaseEvent {

	private final boolean hidden;

	public FontButtonHideEvent(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}
}
