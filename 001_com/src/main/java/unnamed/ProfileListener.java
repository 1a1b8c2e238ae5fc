/*
 * Wraps a logout callback. On status 200, and only when a profile was given, it calls media.a with
 * the context, h.a of the profile's a field and 13; then each status is passed unchanged to the
 * inner callback if one is set.
 */
package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.bean.p;

class ProfileListener implements SocialAuthApi.LogoutCallback {
    private final SocialAuthApi.LogoutCallback listener;
    private final p profile;
    final SsoHandler owner;
    private final Context context;

    ProfileListener(SsoHandler owner, SocialAuthApi.LogoutCallback listener, p profile, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.profile = profile;
        this.context = context;
    }

    @Override
    public void onStart() {
        if(this.listener != null) {
            this.listener.onStart();
        }

    }

    @Override
    public void onComplete(int status, n media) {
        // With status 200 and a profile, media must be non-null, since media.a is called on it.
        if(status == 200 && this.profile != null) {
            h platform = h.a(this.profile.a);
            media.a(this.context, platform, 13);
        }

        if(this.listener != null) {
            this.listener.onComplete(status, media);
        }

    }
}
