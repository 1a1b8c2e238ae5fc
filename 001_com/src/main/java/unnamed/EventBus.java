package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus: a posted event goes to every registered EventSubscriber on the posting
 * thread; subscribers move their work to the UI thread themselves.
 */
public class EventBus {

	private static final EventBus instance = new EventBus();

	private final CopyOnWriteArrayList<EventSubscriber> subscribers = new CopyOnWriteArrayList<EventSubscriber>();

	public static EventBus getInstance() {
		return instance;
	}

	public void register(Object subscriber) {
		if (subscriber instanceof EventSubscriber) {
			subscribers.addIfAbsent((EventSubscriber) subscriber);
		}
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void reset() {
		subscribers.clear();
	}

	public void post(BaseEvent event) {
		for (EventSubscriber subscriber : subscribers) {
			subscriber.onEvent(event);
		}
	}
}
