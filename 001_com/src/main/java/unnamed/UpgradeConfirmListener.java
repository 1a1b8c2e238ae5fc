/*
 * Positive-button listener for the upgrade dialog. It dismisses the dialog, then either downloads
 * or installs the package.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.magicsquare.CloudMessageHandler;

  final class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String tempPath = CloudMessageHandler.getApkPath(NewsApplication.getInstance());
		// A null path from getApkPath means no package is on hand yet, so a download starts;
		// otherwise the stored path is installed. Either way a short toast follows.
		if (tempPath == null) {
			CloudMessageHandler.startApkDownload(NewsApplication.getInstance());
			Toast.makeText(NewsApplication.getInstance(), "开始下载", 0).show();
		} else {
			CloudMessageHandler.installApk(NewsApplication.getInstance(), tempPath);
			Toast.makeText(NewsApplication.getInstance(), "开始安装", 0).show();
		}
	}
}
