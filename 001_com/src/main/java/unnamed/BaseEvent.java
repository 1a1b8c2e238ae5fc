package unnamed;

/**
 * Base of the events carried by EventBus (also called WebEvent by the detail screens).
 */
public class BaseEvent {

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
