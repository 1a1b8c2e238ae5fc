package unnamed;

/**
 * An image the detail page asks for: its URL and the page element it goes into.
 */
public class ImageLoadEvent extends BaseEvent {

	private final boolean async;
	private final String primary;
	private final String secondary;

	public ImageLoadEvent(boolean async, String primary, String secondary) {
		this.async = async;
		this.primary = primary;
		this.secondary = secondary;
	}

	public boolean isAsync() {
		return async;
	}

	public String getPrimary() {
		return primary;
	}

	public String getSecondary() {
		return secondary;
	}
}
