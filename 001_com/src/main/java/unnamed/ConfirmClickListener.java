/*
 * Positive-button handler for the download confirmation dialog built in
 * BaseNativeAd.confirmDownload; pressing it calls the callback's onConfirm, which the ad wrappers
 * answer with performClick.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final BaseNativeAd baseAd;
    final BaseNativeAd.DownloadConfirmCallback callback;

    ConfirmClickListener(BaseNativeAd baseAd, BaseNativeAd.DownloadConfirmCallback callback) {
        this.baseAd = baseAd;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.callback.onConfirm();
    }
}
