package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push client's stored state: registration id, the app version and time it was registered
 * under, the subscribed topics and the push file download time.
 */
public class PushPreferences {
    private final SharedPreferences prefs;

    private PushPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cm_push_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns null without a context.
     */
    public static PushPreferences getInstance(Context context) {
        return context == null ? null : new PushPreferences(context);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void saveTopic(String key, String topic) {
        prefs.edit().putString(key, topic).apply();
    }

    public String getRegId() {
        return prefs.getString("reg_id", null);
    }

    public void setRegId(String regId) {
        prefs.edit().putString("reg_id", regId).apply();
    }

    public int getApkVersion() {
        return prefs.getInt("apk_version", 0);
    }

    public void setApkVersion(int version) {
        prefs.edit().putInt("apk_version", version).apply();
    }

    public long getRegisterTime() {
        return prefs.getLong("register_time", 0L);
    }

    public void setRegisterTime(long time) {
        prefs.edit().putLong("register_time", time).apply();
    }
}
