package unnamed;

/**
 * A news item was read.
 */
public class NewsReadEvent extends BaseEvent {
}
