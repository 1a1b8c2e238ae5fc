package unnamed;

/**
 * Receives every event posted on EventBus while registered.
 */
public interface EventSubscriber {
	void onEvent(BaseEvent event);
}
