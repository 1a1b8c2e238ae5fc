/*
 * Stand-in for the ad SDK host's settings manager: the developer's per-placement settings, kept
 * in memory for the process.
 */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public final class SM {
    private final Map<String, Object> settings = new HashMap<String, Object>();

    public synchronized void setDEVCodeSetting(String key, Object value, String posId) {
        settings.put(posId + "/" + key, value);
    }

    public synchronized Object getForPlacement(String key, String posId) {
        return settings.get(posId + "/" + key);
    }

    public int getIntegerForPlacement(String key, String posId, int defaultValue) {
        Object value = getForPlacement(key, posId);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
