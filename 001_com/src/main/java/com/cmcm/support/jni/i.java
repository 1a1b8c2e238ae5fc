/*
 * Declares only static native methods, each returning a byte array, whose bodies come from native
 * code through JNI; because JNI binds by package, class and method name, renaming or moving any of
 * them breaks that link.
 */
package com.cmcm.support.jni;

public class i
{
    public native static byte[] a(String key, String method, String body, String params,
                                  int retry, String appId);

    public native static byte[] b1(String text);
    public native static byte[] b2(int count, int index, String content, String key);
    public native static byte[] b3(int count, int index, String content, String key);
    public native static byte[] c(String sign, String timestamp, String data);
    public native static byte[] c1(byte[] data, int offset, byte[] key, int size);
    public native static byte[] c2(byte[] data, int offset, byte[] key, int size, int[] result);
    public native static byte[] d(byte[] data, int offset, int size, int key);

}
