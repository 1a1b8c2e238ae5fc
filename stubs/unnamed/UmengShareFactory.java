/*
 * Stand-in for the social (Umeng) SDK's service factory in the form SocialLoginManager calls; it
 * replaces the SDK's own obfuscated factory, which stood in 001_com on SDK internals that are not
 * rebuilt.
 */
package unnamed;

public abstract class UmengShareFactory {

    public static UmengShareHelper create(String name) {
        return new UmengShareHelper(name);
    }
}
