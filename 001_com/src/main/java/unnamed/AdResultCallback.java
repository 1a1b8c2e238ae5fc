package unnamed;

/**
 * Per-source results. source names which network failed or returned the ad.
 */
public interface AdResultCallback {
  public void onAdLoaded(NativeAdDetail detail);

  /**
   * Callback for ad loading failed
   * 
   * @param error
   */
  public void onAdError(String source, String error);
  
  public void onAdFailed(String source);
}
