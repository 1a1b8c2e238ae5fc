package unnamed;

/**
 * Offline news were loaded.
 */
public class OfflineEvent extends BaseEvent {
}
