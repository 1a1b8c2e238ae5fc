package unnamed;

/**
 * Receives the events posted on DebugEventBus while registered.
 */
public interface DebugEventListener {
	void onDebugEvent(BaseEvent event);
}
