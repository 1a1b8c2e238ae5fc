package unnamed;

/**
 * Asks the debug settings screen to restart the app.
 */
public class RestartEvent extends BaseEvent {
}
