package com.alterel.base.crash.util.system;

import java.lang.reflect.Method;

/**
 * android.os.SystemProperties is hidden from the public SDK; its get(key, def) is reached by
 * reflection. Returns def when the platform class or the property cannot be read.
 */
public class SystemProperties {

    public static String get(String key, String def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
