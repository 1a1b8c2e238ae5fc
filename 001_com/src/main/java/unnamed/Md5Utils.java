/*
 * MD5 helpers sharing one MessageDigest built in the static block: md5Hex and md5Bytes return
 * lowercase hex, and md5Base36 returns a shorter base-36 form used for file names.
 */
package unnamed;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * One shared MessageDigest; callers lock on it so concurrent input is not mixed.
     */
    private static MessageDigest digest = null;

    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    static {
        // If MD5 is unavailable, digest stays null. Synchronizing on null then throws
        // NullPointerException, which md5Base36 catches by returning its input.
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static String md5Hex(String string) {
        // Null or empty input is returned as it is; getBytes uses the platform default charset.
        if (!TextUtils.isEmpty(string)) {
            byte[] bytes = string.getBytes();
            return md5Bytes(bytes);
        }
        return string;
    }

    public static String md5Base36(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                byte[] bytes;
                synchronized (digest) {
                    // update and digest run under one lock because digest() also resets the shared
                    // instance for the next caller.
                    digest.update(url.getBytes());
                    bytes = digest.digest();
                }
                // The 16 bytes are read as a signed number and made positive, so the base-36 text
                // has no sign, drops leading zeros and has at most 25 characters.
                BigInteger bi = new BigInteger(bytes).abs();
                return bi.toString(36);
            }
        } catch (Exception e) {
            // unhandle this exception
        }
        return url;
    }

    public static String md5Bytes(byte[] bytes) {
        byte[] hash;
        synchronized (digest) {
            digest.update(bytes);
            hash = digest.digest();
        }
        String md5Value = bytesToHex(hash);
        return md5Value;
    }

    private static String bytesToHex(byte[] bytes) {
        return rangeToHex(bytes, 0, bytes.length);
    }

    private static String rangeToHex(byte[] bytes, int start, int len) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < start + len; i++) {
            builder.append(byteToHex(bytes[i]));
        }
        return builder.toString();
    }

    private static String byteToHex(byte b) {
        char[] array = { HEX_DIGITS[(b & 0xF0) >> 4], HEX_DIGITS[b & 0x0F] };
        return new String(array);
    }

}
