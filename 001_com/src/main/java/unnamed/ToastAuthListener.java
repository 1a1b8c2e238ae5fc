/*
 * Shows a long failure toast on an error, or on completion when the bundle's uid string is empty
 * or missing, then forwards every event to an optional inner callback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.h;

class ToastAuthListener implements SocialAuthApi.AuthCallback {
    private final SocialAuthApi.AuthCallback listener;
    private final Context context;
    final SsoHandler owner;

    ToastAuthListener(SsoHandler owner, SocialAuthApi.AuthCallback listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onStart( h platform) {
        if(this.listener != null) {
            this.listener.onStart(platform);
        }
    }

    @Override
    public void onError(SocialError error, h platform) {
        // The literal 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.context, "授权失败,请重试！", 1).show();
        if(this.listener != null) {
            this.listener.onError(error, platform);
        }
    }

    @Override
    public void onComplete(Bundle data, h platform) {
        // data must be non-null, since getString is called on it before anything is forwarded.
        // TextUtils.isEmpty is true for both null and an empty string, so a bundle without a uid
        // key also shows the toast but is still reported as onComplete.
        if(TextUtils.isEmpty(data.getString("uid"))) {
            Toast.makeText(this.context, "授权失败,请重试！", 1).show();
        }
        if(this.listener != null) {
            this.listener.onComplete(data, platform);
        }
    }

    @Override
    public void onCancel(h platform) {
        if(this.listener != null) {
            this.listener.onCancel(platform);
        }
    }
}
