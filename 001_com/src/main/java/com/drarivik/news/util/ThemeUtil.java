/*
 * Sets an Activity window's brightness and keeps two preference values: a saved brightness level,
 * and a flag recording whether one was chosen through setWindowBrightness with persistent set to
 * true. setWindowBrightness writes the window attribute and, when asked, saves the level and
 * raises the flag. setDimBrightness forces a low level and lowers the flag. getSavedBrightness
 * then returns the stored level while the flag is up, and otherwise returns the system brightness.
 * Both flows share state only through the two PrefsManager keys.
 */
package com.drarivik.news.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import unnamed.PrefsManager;

public class ThemeUtil {

    /**
     * 设置当前页面window亮度
     *
     * @param target 当前页面Activity
     * @param brightness 调整后的亮度值
     * @param persistent true：保存，false：不保存
     */
    public static void setWindowBrightness(Activity target, int brightness, boolean persistent) {
        // Values below -1 are ignored. A value of -1 gives a negative screenBrightness, which the
        // window reads as "follow the user's system setting".
        if (brightness < -1) {
            return;
        }
        try {
            Window window = target.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Maps the 0..255 setting range onto the window's 0..1 range; for example, 128 becomes
            // about 0.50.
            lp.screenBrightness = brightness / 255.0f;
            window.setAttributes(lp);

            if (persistent) {
                saveBrightness(target, brightness);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 将当前页面window亮度调低，并清除已使用设置页面调整亮度的标记
     *
     * @param target 当前页面Activity
     */
    public static void setDimBrightness(Activity target) {
        try {
            Window window = target.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // A fixed dim level that is never saved, so it does not replace the stored brightness.
            lp.screenBrightness = 0.1f;

            window.setAttributes(lp);
            // Lowering the flag makes later getSavedBrightness calls fall back to the system
            // brightness.
            if(isBrightnessSettingFirst(target)){
                saveBrightnessSettingFirst(target, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取亮度值。 如果使用了设置页面调整亮度，返回上次保存的亮度值； 否则返回当前系统设置的屏幕亮度
     */
    public static int getSavedBrightness(Context ctx) {
        // When the flag is up but nothing was stored, the -1 default is returned, which callers
        // can pass straight back to setWindowBrightness.
        return isBrightnessSettingFirst(ctx) ? PrefsManager.getInstance(ctx).getInt("sp_window_brightness", -1) : getSystemBrightness(ctx);
    }

    /**
     * 保存亮度值，并标记已使用设置页面调整亮度
     *
     * @param brightness 保存的亮度值
     */
    private static void saveBrightness(Context ctx, int brightness) {
        PrefsManager.getInstance(ctx).putInt("sp_window_brightness", brightness);
        if(!isBrightnessSettingFirst(ctx)){
            saveBrightnessSettingFirst(ctx, true);
        }
    }

    /**
     * 获取当前系统屏幕亮度。 自动调节屏幕亮度时返回-1
     */
    private static int getSystemBrightness(Context ctx) {

        int systemBrightness = -1;
        // In automatic mode no level is read, so -1 is returned.
        if (!isAutoBrightness(ctx)) {
            try {
                systemBrightness = Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return systemBrightness;
    }

    /**
     * 判断当前是否自动根据环境亮度调整屏幕亮度，读取失败时视为自动
     */
    private static boolean isAutoBrightness(Context ctx) {

        try {
            return Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed read counts as automatic, so getSystemBrightness returns -1.
        return true;
    }
    
    /**
     * 保存是否使用了设置页面调整屏幕亮度
     */
    private static void saveBrightnessSettingFirst(Context ctx, boolean first) {
        PrefsManager.getInstance(ctx).putBoolean("sp_window_brightness_setting_first", first);
    }
    
    /**
     * 判断是否使用了设置页面调整屏幕亮度
     */
    private static boolean isBrightnessSettingFirst(Context ctx) {
        return PrefsManager.getInstance(ctx).getBoolean("sp_window_brightness_setting_first", false);
    }

}
