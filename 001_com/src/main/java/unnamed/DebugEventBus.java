package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bus of the debug screens: a posted event goes to every registered DebugEventListener.
 */
public class DebugEventBus {

	private static final DebugEventBus instance = new DebugEventBus();

	private final CopyOnWriteArrayList<DebugEventListener> listeners = new CopyOnWriteArrayList<DebugEventListener>();

	public static DebugEventBus getInstance() {
		return instance;
	}

	public void register(DebugEventListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void unregister(DebugEventListener listener) {
		listeners.remove(listener);
	}

	public void post(BaseEvent event) {
		for (DebugEventListener listener : listeners) {
			listener.onDebugEvent(event);
		}
	}
}
