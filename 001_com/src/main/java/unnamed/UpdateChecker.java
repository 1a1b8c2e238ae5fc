/*
 * Recomputes the night mode flag from the automatic schedule and returns it.
 */
package unnamed;

import android.content.Context;

import com.drarivik.news.util.TimeUtil;

public class UpdateChecker {
	
	public static boolean refreshUpdateState(Context c) {
		// With auto mode off, the stored flag is returned unchanged. With it on, the flag is set
		// true inside the start-stop window and false outside it.
		if (AppPrefs.isAutoNightMode(c)) {
			if (TimeUtil.isInTimeRange(AppPrefs.getStartHour(c), AppPrefs.getStartMinute(c), AppPrefs.getStopHour(c), AppPrefs.getStopMinute(c))) {
				AppPrefs.setNightMode(c, true);
			} else {
				AppPrefs.setNightMode(c, false);
			}
		}
		return AppPrefs.isNightMode(c);
	}
}
