/*
 * Two operations on a platform h for a context: one reports through an AuthCallback, the other
 * through a LogoutCallback.
 */
package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.h;

public interface ShareListener {
    void shareWithListener(final Context p0, final h p1, final SocialAuthApi.AuthCallback p2);

    void shareWithCallback(final Context p0, final h p1, final SocialAuthApi.LogoutCallback p2);
}
