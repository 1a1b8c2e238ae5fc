package unnamed;

/**
 * The offline news were cleared.
 */
public class ClearOfflineEvent extends BaseEvent {
}
