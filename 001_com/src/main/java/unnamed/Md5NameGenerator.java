/*
 * Names a file by the key's MD5 in base 36, via Md5Utils.md5Base36.
 */
package unnamed;

/** MD5加密的字符串 */
public class Md5NameGenerator {

    public String generateName(String key) {

        return String.valueOf(Md5Utils.md5Base36(key));
    }

}
