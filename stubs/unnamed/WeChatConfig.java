/*
 * Stand-in for the social (Umeng) SDK's platform handler that SocialLoginManager registers with the
 * app's id and key. Sign-in services are not rebuilt: registering only keeps the settings.
 */
package unnamed;

import android.content.Context;

public class WeChatConfig {

    final String appId;
    final String key;
    boolean debugMode;

    public WeChatConfig(Context context, String appId, String key) {
        this.appId = appId;
        this.key = key;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void register() {
    }
}
