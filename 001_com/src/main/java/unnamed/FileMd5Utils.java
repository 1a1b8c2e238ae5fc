/*
 * Computes a file's MD5 digest as a 32-character lowercase hex string, reading the file in
 * 1024-byte chunks.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileMd5Utils {

    /**
     * Returns null when the path is not a regular file or when opening, reading or hashing fails.
     */
    public static String md5OfFile(File file) {
        if (file.isFile()) {
            final int CHUNK_SIZE = 1024;
            byte[] b = new byte[CHUNK_SIZE];
            int len;
            MessageDigest md5;
            try {
                md5 = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);
                while ((len = in.read(b, 0, CHUNK_SIZE)) != -1) {
                    md5.update(b, 0, len);
                }
                in.close();
            } catch (Exception e) {
                return null;
            }

            return toHexString(md5.digest());
        } else {
            return null;
        }
    }

    public static String md5OfPath(String path) {
        return md5OfFile(new File(path));
    }

    public static String toHexString(byte[] b) {
        String NDIGITS = "0123456789abcdef";
        // Null input returns null, and an empty array returns an empty string.
        if (b == null) return null;
        int len = b.length;
        StringBuilder sb = new StringBuilder(2 * len);
        for (int i = 0; i < len; i++) {
            // The high nibble comes first. For example, byte -85 (0xAB) gives 0xA0 >>> 4 = 10,
            // which is 'a', then 0x0B, which is 'b', producing "ab".
            sb.append(NDIGITS.charAt((b[i] & 0xf0) >>> 4));
            sb.append(NDIGITS.charAt((b[i] & 0x0f)));
        }
        return sb.toString();
    }
}
