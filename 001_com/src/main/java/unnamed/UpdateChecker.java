package unnamed;

import android.content.Context;

import com.drarivik.news.util.TimeUtil;

public class UpdateChecker {
	
	public static boolean refreshUpdateState(Context c) {
		if (AppPrefs.isCheckDue(c)) {
			if (TimeUtil.isInTimeRange(AppPrefs.getStartHour(c), AppPrefs.getStartMinute(c), AppPrefs.getEndHour(c), AppPrefs.getEndMinute(c))) {
				AppPrefs.setUpdateAvailable(c, true);
			} else {
				AppPrefs.setUpdateAvailable(c, false);
			}
		}
		return AppPrefs.isUpdateAvailable(c);
	}
}
