/*
 * Negative-button handler for the download confirmation dialog built in
 * BaseNativeAd.confirmDownload; pressing it calls the callback's onCancel and nothing else.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final BaseNativeAd baseAd;
    final BaseNativeAd.DownloadConfirmCallback callback;

    CancelClickListener(BaseNativeAd baseAd, BaseNativeAd.DownloadConfirmCallback callback) {
        this.baseAd = baseAd;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.callback.onCancel();
    }
}
