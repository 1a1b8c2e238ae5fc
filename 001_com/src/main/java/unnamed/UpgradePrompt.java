/*
 * Decides when to show the upgrade dialog and builds it. shouldPromptUpgrade reads a timestamp
 * stored in PrefsManager under UPGRADE_PROMPTTIME. showUpgradePrompt shows the dialog and then
 * stores the current time there, which holds off the next prompt for 48 hours.
 */
package unnamed;

import android.content.Context;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.magicsquare.CloudMessageHandler;
import com.drarivik.news.util.AppInfoUtil;

import java.util.Date;

public class UpgradePrompt {
	public static boolean shouldPromptUpgrade() {
		boolean isNeedPrompt = false;
		Date today = new Date();
		PrefsManager preferences = PrefsManager.getInstance(
				NewsApplication.getInstance());
		long lastUpgradePromptTime = preferences
				.getLong(
						"UPGRADE_PROMPTTIME",
						0L);
		long currentVersionCode = AppInfoUtil
				.getVersionCode(NewsApplication.getInstance());
		// 上次提示是48小时以前，而且有可用的更新包，提示
		if (today.getTime() - lastUpgradePromptTime > 48 * 60 * 60 * 1000) {
			// The gap is 48 * 60 * 60 * 1000 = 172,800,000 ms, which fits in an int, and a stored
			// 0 always passes. Both an available update and a non-null package path are needed.
			if (CloudMessageHandler.isApkUpdateAvailable(NewsApplication
					.getInstance())
					&& CloudMessageHandler.getApkPath(NewsApplication
							.getInstance()) != null) {
				// Writes 0 as the prompt time, so later calls keep passing the time check until
				// showUpgradePrompt records a real time.
				preferences.putLong(
						"UPGRADE_PROMPTTIME",
						0L);
				isNeedPrompt = true;
			}
		}
		return isNeedPrompt;
	}

	public static void showUpgradePrompt(Context context) {
		UpdateDialog.UpdateDialogBuilder builder = new UpdateDialog.UpdateDialogBuilder(context);
		PrefsManager preferences =
				PrefsManager.getInstance(NewsApplication.getInstance());
		String tempPath = CloudMessageHandler.getApkPath(context);
		// The label follows the same null-path test that UpgradeConfirmListener uses to choose
		// between download and install.
		String positiveText = tempPath == null ? "立即升级" : "立即安装";
		builder.setPositiveButton(positiveText, new UpgradeConfirmListener());
		builder.setNegativeButton("下次再说", new DismissListener());
		builder.setMessage(CloudMessageHandler.getApkContent(context));
        UpdateDialog dialog = builder.create();
        dialog.show();
        // The time is recorded after show(), and shouldPromptUpgrade compares against this value.
        preferences.putLong("UPGRADE_PROMPTTIME", Long.valueOf((new Date()).getTime()));
	}
}
