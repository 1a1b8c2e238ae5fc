/*
 * Wraps one private SharedPreferences file named from the package name plus a fixed suffix. Each
 * writer takes the instance lock, opens an editor, puts one value and passes the editor to
 * commitEditor; readers query the preferences directly with a caller-supplied default. getInstance
 * hands out one shared object, though the public constructor can build others over the same file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

public class PrefsManager {

    private static PrefsManager instance = null;

    private final byte[] lock = new byte[0];

    private SharedPreferences prefs = null;

    /**
     * Creates the instance lazily under the class lock, using the application context.
     */
    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context.getApplicationContext());
        }
        return instance;
    }

    public PrefsManager(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(
                context.getPackageName() + "cm_news_sp",
                Context.MODE_PRIVATE);
    }

    private SharedPreferences getPrefs() {
        return this.prefs;
    }

    /**
     * apply updates memory at once and writes to disk in the background, while commit writes
     * synchronously; apply is used on API levels above 8. Exceptions and Errors are printed and
     * swallowed, so callers are never told that a write failed.
     */
    public static void commitEditor(Editor editor) {
        try {
            if (Build.VERSION.SDK_INT > 8) {
                editor.apply();
            }
            else {
                editor.commit();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Error e) {
            e.printStackTrace();
        }
    }

    public void putBoolean(String key, boolean value) {
        synchronized (this.lock) {
            Editor editor = getPrefs().edit();
            editor.putBoolean(key, value);

            commitEditor(editor);
        }
    }

    public void putInt(String key, int value) {
        synchronized (this.lock) {
            Editor editor = getPrefs().edit();
            editor.putInt(key, value);

            commitEditor(editor);
        }
    }

    /**
     * value is unboxed for putLong, so a null Long throws NullPointerException.
     */
    public void putLong(String key, Long value) {
        synchronized (this.lock) {
            Editor editor = getPrefs().edit();
            editor.putLong(key, value);

            commitEditor(editor);
        }
    }

    public void putString(String key, String value) {
        synchronized (this.lock) {
            Editor editor = getPrefs().edit();
            editor.putString(key, value);

            commitEditor(editor);
        }
    }

    /**
     * Readers are not locked. Each returns def when the key is absent and throws
     * ClassCastException if the key holds a different type.
     */
    public int getInt(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public long getLong(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    public String getString(String key, String def) {
        return getPrefs().getString(key, def);
    }

}
