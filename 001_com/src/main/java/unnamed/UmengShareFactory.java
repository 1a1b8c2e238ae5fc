/*
 * Builds UmengShareHelper instances as SsoOwner objects, looking up SsoOwner.sessions by name plus
 * type. A cached config for that key is reused; otherwise a new n is made.
 */
package unnamed;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.n;

public abstract class UmengShareFactory
{
    @Deprecated
    public static UmengShareHelper createService(String name, g type) {
        if (type == null) {
            type = g.SOCIAL;
        }
        // With String.valueOf, a null name becomes the prefix "null" instead of throwing.
        final String key = String.valueOf(name) + type;
        SsoOwner ssoOwner;
        if (SsoOwner.sessions.containsKey(key)) {
            // A cache hit still produces a new SsoOwner; only the config is shared.
            ssoOwner = new SsoOwner(SsoOwner.sessions.get(key));
        }
        else {
            final String socialKey = String.valueOf(name) + g.SOCIAL;
            n config;
            // ANALYTICS requests derive their config from a cached SOCIAL one when available
            if (type == g.ANALYTICS && SsoOwner.sessions.containsKey(socialKey)) {
                config = n.a(SsoOwner.sessions.get(socialKey), type);
            }
            else {
                config = new n(name, type);
            }
            ssoOwner = new SsoOwner(config);
        }
        return ssoOwner;
    }
    
    public static UmengShareHelper createDefaultService(final String s) {
        // The null type falls back to SOCIAL inside createService.
        return createService(s, null);
    }
}
