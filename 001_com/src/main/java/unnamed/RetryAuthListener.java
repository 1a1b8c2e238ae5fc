/*
 * Forwards auth callbacks unchanged, except that a failure on a platform whose a_6 returns false
 * gets one more attempt through owner.authorizeAgain, with this same listener, before the error is
 * passed on.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.h;

class RetryAuthListener implements SocialAuthApi.AuthCallback {
    private final SocialAuthApi.AuthCallback listener;
    private final Activity activity;
    private boolean retried;
    final SsoHandler owner;

    RetryAuthListener(SsoHandler owner, SocialAuthApi.AuthCallback listener, Activity activity) {
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
        this.retried = false;
    }

    @Override
    public void onStart(h platform) {
        this.listener.onStart(platform);
    }

    @Override
    public void onError(SocialError error, h platform) {
        Log.e("com.umeng.socialize", "do auth by sso failed." + error.toString());
        Log.e(this.owner.tag, "", error);
        // alternates: the first failure retries, the next one is reported
        this.retried = !this.retried;
        if(this.retried && !platform.a_6()) {
            this.owner.authorizeAgain(this.activity, platform, this);
        } else {
            this.listener.onError(error, platform);
        }
    }

    @Override
    public void onComplete(Bundle data, h platform) {
        this.listener.onComplete(data, platform);
    }

    @Override
    public void onCancel(h platform) {
        this.listener.onCancel(platform);
    }
}
