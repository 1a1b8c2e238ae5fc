package unnamed;

import android.text.TextUtils;

/**
 * The push credentials and report addresses the app starts the push client with.
 */
public class PushResultCallback {
    private String appId;
    private String appKey;
    private String channel;
    private String regUrl;
    private String actionUrl;

    public void setCredentials(String appId, String appKey, String channel, String regUrl, String actionUrl) {
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
        this.regUrl = regUrl;
        this.actionUrl = actionUrl;
    }

    /**
     * Valid once the app id, the app key and the registration report address are set.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(regUrl);
    }

    public String getName() {
        return appId;
    }

    public String getKey() {
        return appKey;
    }

    public String getSecret() {
        return regUrl;
    }

    public String getToken() {
        return actionUrl;
    }

    public String getChannel() {
        return channel;
    }
}
