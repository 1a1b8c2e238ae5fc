/*
 * Wraps app settings in named static accessors over PrefsManager key-value storage. Each setter
 * writes one fixed key, and the matching getter reads that key back with a fixed default;
 * per-column settings append the column id to the key. Night mode is kept as a manual flag, an
 * auto flag with a changed marker, and start and stop hours and minutes. News location values live
 * in SpDao instead, and reading one also starts a background cleanup of that store. Each call
 * fetches the store instance again from the context it is given.
 */
package unnamed;

import android.content.Context;

public class AppPrefs {

	private static final String TAG = AppPrefs.class.getSimpleName();

	public static void init(Context context) {
		PrefsManager.getInstance(context);
	}

	public static void setAutoNightModePrompted(Context context, boolean shown) {
		PrefsManager.getInstance(context).putBoolean(
				"activity_auto_night_mode_ever_showed", shown);
	}

	public static boolean isAutoNightModeTipShown(Context context) {
		return PrefsManager.getInstance(context).getBoolean(
				"activity_auto_night_mode_ever_showed", false);
	}

	/**
	 * Stores the current wall-clock time in milliseconds.
	 */
	public static void saveAppStartTime(Context context) {
		PrefsManager.getInstance(context).putLong(
				"app_start_time", System.currentTimeMillis());
	}

	public static void setUsageTime(Context context, long elapsedTime) {
		PrefsManager.getInstance(context).putLong(
				"app_elapsed_time", elapsedTime);
	}

	public static long getUsageTime(Context context) {
		return PrefsManager.getInstance(context).getLong(
				"app_elapsed_time", 0L);
	}

	public static void setLastPauseTime(Context context, long leaveTime) {
		PrefsManager.getInstance(context).putLong(
				"app_leave_time", leaveTime);
	}

	public static long getLastPauseTime(Context context) {
		return PrefsManager.getInstance(context).getLong(
				"app_leave_time", 0L);
	}

	public static void setNightMode(Context context, boolean night) {
		PrefsManager.getInstance(context).putBoolean(
				"app_theme_is_night", night);
	}

	public static boolean isNightMode(Context context) {
		return PrefsManager.getInstance(context).getBoolean(
				"app_theme_is_night", false);
	}

	/**
	 * Defaults to true, so push counts as enabled until a value is stored; no setter in this class
	 * writes this key.
	 */
	public static boolean isPushEnabled(Context context) {
		return PrefsManager.getInstance(context).getBoolean(
				"app_enable_push", true);
	}

	/**
	 * Writes column_old_md5, which getSavedColumnMd5 reads back.
	 */
	public static void saveColumnMd5(Context context, String md5) {
		PrefsManager.getInstance(context).putString(
				"column_old_md5", md5);
	}

	public static String getSavedColumnMd5(Context context) {
		return PrefsManager.getInstance(context).getString(
				"column_old_md5", "");
	}

	/**
	 * Writes column_new_md5, which getDefaultColumnMd5 reads back.
	 */
	public static void saveLegacyColumnMd5(Context context, String md5) {
		PrefsManager.getInstance(context).putString(
				"column_new_md5", md5);
	}

	public static String getDefaultColumnMd5(Context context) {
		return PrefsManager.getInstance(context).getString(
				"column_new_md5", "");
	}

	/**
	 * The key is the prefix with the column id appended, so column 7 uses
	 * app_column_is_first_load7; isRefreshExpired gives true for a column never set.
	 */
	public static void setRefreshExpired(Context context, int columnId,
			boolean value) {
		PrefsManager.getInstance(context).putBoolean(
				"app_column_is_first_load" + columnId, value);
	}

	public static boolean isRefreshExpired(Context context, int columnId) {
		return PrefsManager.getInstance(context).getBoolean(
				"app_column_is_first_load" + columnId, true);
	}

	public static void setFontSize(Context context, String fontSize) {
		PrefsManager.getInstance(context).putString(
				"user_setting_font_size", fontSize);
	}

	/**
	 * Falls back to medium when nothing is stored.
	 */
	public static String getFontSize(Context context) {
		return PrefsManager.getInstance(context).getString(
				"user_setting_font_size",
				"medium");
	}

	// The article source domains the cloud configuration ("cp_domain") stores.
	public static String getSourceList(Context context) {
		return PrefsManager.getInstance(context).getString("DOMAIN_URLS", "");
	}

	public static void setNotificationSoundOn(Context context, boolean enable) {
		PrefsManager.getInstance(context).putBoolean(
				"user_setting_notification_sound", enable);
		// After storing, the setting is also passed to b.a as 1 for on or 0 for off.
		com.xiaomi.mipush.sdk.b.a(context, enable ? 1 : 0);
	}

	public static boolean isNotificationSoundOn(Context context) {
		return PrefsManager.getInstance(context).getBoolean(
				"user_setting_notification_sound", true);
	}

	public static String getDualDomainUrl(Context context) {
		return PrefsManager.getInstance(context).getString(
				"dual_domain_url", "");
	}

	public static void saveChannel(Context context, String channelId) {
		PrefsManager.getInstance(context).putString(
				"app_channel_id", channelId);
	}

	public static String getChannel(Context context) {
		return PrefsManager.getInstance(context).getString(
				"app_channel_id", "");
	}

	public static void saveSecondaryChannel(Context context, String channel2Id) {
		PrefsManager.getInstance(context).putString(
				"app_channel_2_id", channel2Id);
	}

	public static String getSecondaryChannel(Context context) {
		return PrefsManager.getInstance(context).getString(
				"app_channel_2_id", "");
	}

	/**
	 * Keyed per column like the refresh flag; getLastRefreshTime falls back to the current time,
	 * so a column never refreshed reads as refreshed just now and elapsed time measured from it
	 * comes out near 0.
	 */
	public static void setRefreshTime(Context context, int columnId,
			long refreshTime) {
		PrefsManager.getInstance(context).putLong(
				"column_last_refresh_time" + columnId,
				refreshTime);
	}

	public static long getLastRefreshTime(Context context, int columnId) {
		return PrefsManager.getInstance(context).getLong(
				"column_last_refresh_time" + columnId,
				System.currentTimeMillis());
	}

	public static void setAutoNightMode(Context context, boolean nightAuto) {
		// The changed flag is raised first, on every call whatever the new value;
		// setNightAutoChanged can clear it.
		setNightAutoChanged(context, true);
		PrefsManager.getInstance(context).putBoolean(
				"user_setting_night_auto", nightAuto);
	}

	public static boolean isNightAutoChanged(Context context) {
		return PrefsManager.getInstance(context).getBoolean(
				"user_setting_night_auto_changed", false);
	}

	public static void setNightAutoChanged(Context context, boolean changed) {
		PrefsManager.getInstance(context).putBoolean(
				"user_setting_night_auto_changed", changed);
	}

	public static boolean isAutoNightMode(Context context) {
		return PrefsManager.getInstance(context).getBoolean(
				"user_setting_night_auto", false);
	}

	public static void setStartHour(Context context, int startHour) {
		PrefsManager.getInstance(context).putInt(
				"user_setting_night_start_hour", startHour);
	}

	public static int getStartHour(Context context) {
		// With nothing stored, the night window runs from 22:00 (hour 22, minute 0) to 08:00 (stop
		// hour 8, minute 0).
		return PrefsManager.getInstance(context).getInt(
				"user_setting_night_start_hour", 22);
	}

	public static void setStartMinute(Context context, int startMinute) {
		PrefsManager.getInstance(context).putInt(
				"user_setting_night_start_minute", startMinute);
	}

	public static int getStartMinute(Context context) {
		return PrefsManager.getInstance(context).getInt(
				"user_setting_night_start_minute", 0);
	}

	public static void setStopHour(Context context, int stopHour) {
		PrefsManager.getInstance(context).putInt(
				"user_setting_night_stop_hour", stopHour);
	}

	public static int getStopHour(Context context) {
		return PrefsManager.getInstance(context).getInt(
				"user_setting_night_stop_hour", 8);
	}

	public static void setStopMinute(Context context, int stopMinute) {
		PrefsManager.getInstance(context).putInt(
				"user_setting_night_stop_minute", stopMinute);
	}

	public static int getStopMinute(Context context) {
		return PrefsManager.getInstance(context).getInt(
				"user_setting_night_stop_minute", 0);
	}

	public static void setNewsLocation(Context context, String key, String value) {
		// Location values go to SpDao rather than PrefsManager, under a key the caller chooses.
		SpDao.getInstance(context).putValue(key, value);
	}

	public static String getNewsLocation(Context context, String key) {

		// Each read starts a new thread running CacheFlushTask on the same SpDao; the read does
		// not wait for it, so the cleanup may run before or after the lookup.
		new Thread(new CacheFlushTask(context)).start();

		return SpDao.getInstance(context).getValue(key);

	}

}
