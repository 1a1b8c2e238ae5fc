package unnamed;

/**
 * The detail page's content id is unknown to the server.
 */
public class ContentIdErrorEvent extends BaseEvent {
}
