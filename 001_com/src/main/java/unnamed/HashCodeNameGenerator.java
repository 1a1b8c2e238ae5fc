/*
 * Names a file by the key's String.hashCode in decimal, which may carry a minus sign.
 */
package unnamed;

/** HashCode值的字符串 */
public class HashCodeNameGenerator {
    public String generateName(String key) {
        return String.valueOf(key.hashCode());
    }
}
