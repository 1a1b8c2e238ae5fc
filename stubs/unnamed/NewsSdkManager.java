/*
 * Stand-in for the ad SDK's native-ad manager for one placement. Ad services are not rebuilt:
 * it keeps the placement and count and answers that no ad is available.
 */
package unnamed;

import android.content.Context;

public class NewsSdkManager {

    private final Context context;
    private final String posId;
    private final int type;
    private int count;

    public NewsSdkManager(Context context, String posId, int type) {
        this.context = context;
        this.posId = posId;
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** No ad is available: always null. */
    public NativeAdDetail getNativeAdDetail() {
        return null;
    }
}
