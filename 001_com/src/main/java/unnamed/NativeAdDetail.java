package unnamed;

/**
 * One native ad as the app shows it.
 */
public interface NativeAdDetail {
}
