/*
 * Names a file by HashUtils.hash64Hex of the key, in lowercase hex without leading zeros.
 */
package unnamed;

/** minHash值的字符串 */
public class MinHashNameGenerator {
    public String generateName(String key) {
        return String.valueOf(HashUtils.hash64Hex(key));
    }
}
