/*
 * Dialog callback for a Baidu ad's download: confirming runs the ad's performClick, while
 * cancelling does nothing.
 */
package unnamed;

final class BaiduDownloadConfirm implements BaseNativeAd.DownloadConfirmCallback {
    final BaiduAdLoader.BaiduNativeAd nativeAd;

    BaiduDownloadConfirm(BaiduAdLoader.BaiduNativeAd ad) {
        this.nativeAd = ad;
    }

    @Override
    public void onCancel() {
        // No-op
    }

    @Override
    public void onConfirm() {
        this.nativeAd.performClick();
    }
}
