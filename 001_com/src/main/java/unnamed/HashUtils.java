/*
 * Builds string hashes; hash64 combines key.hashCode() shifted into the upper 32 bits with hash32
 * using bitwise OR.
 */
package unnamed;

public class HashUtils {

    public static long hash64(String key) {
        return ((long)key.hashCode() << 32) | (long)hash32(key);
    }

    public static String hash64Hex(String key) {
        return Long.toHexString(hash64(key));
    }

    /**
     * 基于 FNV 的 32 位哈希，结果再做一次混合
     * */
    public static int hash32(String key) {
        // This is FNV-1a with offset basis 0x811c9dc5 and prime 16777619: each char is XORed in,
        // then the hash is multiplied, wrapping in int.
        int hash = 0x811c9dc5;
        for (int i = 0; i < key.length(); i++) {
            hash ^= key.charAt(i);
            hash *= 16777619;
        }
        hash += hash << 13;
        hash ^= hash >> 7;
        hash += hash << 3;
        hash ^= hash >> 17;
        hash += hash << 5;
        return hash;
    }
}
