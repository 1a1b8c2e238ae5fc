package unnamed;

/**
 * Marker of a host hook set on the SDK; the SDK only hands it back.
 */
public interface SdkHook {
}
