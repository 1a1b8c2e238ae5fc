/*
 * Wraps one app-private SharedPreferences file named after the package, with typed getters,
 * setters that write through apply, and fixed keys for image, font and style debug settings. The
 * first getInstance call creates the only instance, and later calls reuse it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

public final class SdkPreferences
{
  private static SdkPreferences instance = null;
  private String sdkPrefsName = null;
  private SharedPreferences preferences = null;

  private SdkPreferences(Context context) {
    // Package "a.b" gives the file "a.b_sdk_preferences". The passed context supplies only this
    // name, and the store is opened on the NewsSdk context in mode 0 (private).
    this.sdkPrefsName = new String(context.getPackageName() + "_sdk_preferences");

    this.preferences = NewsSdk.INSTAMCE.getContext().getSharedPreferences(this.sdkPrefsName, 0);
  }

  /**
   * Creation is unguarded, so the first use should come from one thread; later calls ignore their
   * context argument.
   */
  public static SdkPreferences getInstance(Context context) {
    if (instance == null) {
      instance = new SdkPreferences(context.getApplicationContext());
    }

    return instance;
  }

  private SharedPreferences getPreferences()
  {
    return this.preferences;
  }

  public int getInt2(String prefstr, int defaultValue) {
    return getPreferences().getInt(prefstr, defaultValue);
  }

  public boolean getBoolean2(String prefstr, boolean defaultValue) {
    return getPreferences().getBoolean(prefstr, defaultValue);
  }

  public String getString2(String prefstr, String defaultValue) {
    return getPreferences().getString(prefstr, defaultValue);
  }

  public void putInt(String prefstr, int s)
  {
    SharedPreferences.Editor prefsEditor = getPreferences().edit();
    prefsEditor.putInt(prefstr, s);
    // apply updates the in-memory values at once and writes to disk in the background, so a read
    // right after the put sees the new value; the support library's compat helper performs the
    // call.
    SharedPreferencesCompat.EditorCompat.getInstance().apply(prefsEditor);
  }

  public void putString(String prefstr, String s) {
    SharedPreferences.Editor prefsEditor = getPreferences().edit();
    prefsEditor.putString(prefstr, s);
    SharedPreferencesCompat.EditorCompat.getInstance().apply(prefsEditor);
  }

  public boolean isShowImage() {
    // Images are shown unless the flag was stored as false.
    return getBoolean2("news_item_showimg", true);
  }

  public void setSelectFont(int selectFont) {
    putInt("news_select_font", selectFont);
  }

  public int getSelectFont() {
    // Returns 2 when no font has been selected yet.
    return getInt2("news_select_font", 2);
  }

  public void setSmallStyleDebug(String content) {
    putString("news_style_small_debug", content);
  }

  public String getSmallStyleDebug() {
    // Each style debug string reads as "" until it is set.
    return getString2("news_style_small_debug", "");
  }

  public void setNormalStyleDebug(String content) {
    putString("news_style_normal_debug", content);
  }

  public String getNormalStyleDebug() {
    return getString2("news_style_normal_debug", "");
  }

  public void setLargeStyleDebug(String content) {
    putString("news_style_large_debug", content);
  }

  public String getLargeStyleDebug() {
    return getString2("news_style_large_debug", "");
  }

  public void setXLargeStyleDebug(String content) {
    putString("news_style_x_large_debug", content);
  }

  public String getXLargeStyleDebug() {
    return getString2("news_style_x_large_debug", "");
  }
}
