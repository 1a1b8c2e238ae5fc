/*
 * A ConfigMarker type holding one private static cache-expiry value in seconds.
 */
package com.download.application;

public class CacheConfig implements ConfigMarker {
    /**
     * 172800 秒，即 48 小时
     */
    private static long expirySeconds = 172800;
}
