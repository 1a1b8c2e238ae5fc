/*
 * Holds the push credentials for the whole process. Only the first valid PushResultCallback passed
 * to setInfo is kept, and later calls are ignored. Each getter forwards to that callback, or
 * returns null until one has been set.
 */
package unnamed;

public class PushConfig {
    private static PushConfig instance = null;
    private boolean loaded = false;
    private PushResultCallback info = null;

    private PushConfig() {
    }

    public static synchronized PushConfig getInstance() {
        if (instance == null) {
            instance = new PushConfig();
        }
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setInfo(PushResultCallback info) {
        // An invalid callback leaves loaded false, so a later valid one can still be set.
        if (!isLoaded() && info != null) {
            if (!info.isValid()) {
                return;
            }

            this.info = info;
            this.loaded = true;
        }
    }

    public String getName() {
        return info == null ? null : info.getName();
    }

    public String getKey() {
        return info == null ? null : info.getKey();
    }

    public String getSecret() {
        return info == null ? null : info.getSecret();
    }

    public String getToken() {
        return info == null ? null : info.getToken();
    }

    public String getChannel() {
        return info == null ? null : info.getChannel();
    }
}
