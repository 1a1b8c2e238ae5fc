/*
 * Passes the library's authorization callbacks on to a SocialLoginManager.AuthListener, saving the
 * access token on success.
 */
package unnamed;

import android.os.Bundle;

import java.util.Set;

class WeChatAuthAdapter implements SocialListeners.AuthCallback {

    final SocialLoginManager.AuthListener listener;
    final SocialLoginManager owner;

    WeChatAuthAdapter(
            SocialLoginManager o,
            SocialLoginManager.AuthListener l
    ) {
        owner = o;
        listener = l;
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.h platform) {
        listener.onCancel();
    }

    @Override
    public void onSuccess(Bundle bundle, com.umeng.socialize.bean.h platform) {
        // Success requires an access_token entry; without one the listener gets onFailure. The
        // value is cast to String, so a value of another type throws ClassCastException.
        Set<String> keySet = bundle.keySet();

        for (String key : keySet) {

            if (key.equals("access_token")) {
                String accessToken = (String) bundle.get(key);

                // 存 access_token
                owner.setAccessToken(accessToken);

                listener.onSuccess();
                return;
            }
        }

        listener.onFailure();
    }

    @Override
    public void onFailure(SocialError error, com.umeng.socialize.bean.h platform) {
        listener.onFailure();
    }

    @Override
    public void onStart(com.umeng.socialize.bean.h platform) {
        listener.onStart();
    }
}
