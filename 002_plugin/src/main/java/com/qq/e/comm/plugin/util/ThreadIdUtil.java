package com.qq.e.comm.plugin.util;

import java.security.MessageDigest;

/**
 * Makes the id of one ad's run (its requests, exposures and clicks) from the app id, the
 * placement, the device id and the time it starts.
 */
public final class ThreadIdUtil {
    private ThreadIdUtil() {
    }

    public static String createThreadId(String appId, String posId, String did) {
        String seed = appId + "_" + posId + "_" + did + "_" + System.currentTimeMillis();
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(seed.hashCode());
        }
    }
}
