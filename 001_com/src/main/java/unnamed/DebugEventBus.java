package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bus of the debug screens: holds the registered DebugEventListeners.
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
}
