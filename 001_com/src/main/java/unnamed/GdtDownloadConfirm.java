/*
 * Dialog callback for a GDT ad's download: confirming runs the ad's performClick, while cancelling
 * does nothing.
 */
package unnamed;

final class GdtDownloadConfirm implements BaseNativeAd.DownloadConfirmCallback {

    final GdtAdLoader.GdtNativeAd gdtAd;

    GdtDownloadConfirm(GdtAdLoader.GdtNativeAd gdtNativeAd) {
        this.gdtAd = gdtNativeAd;
    }

    @Override
    public void onCancel() {
        // No-op
    }

    @Override
    public void onConfirm() {
        this.gdtAd.performClick();
    }
}
