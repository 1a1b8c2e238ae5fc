/*
 * Stand-in for the social (Umeng) SDK's listener interfaces under the name the app's sign-in
 * adapters (WeChatAuthAdapter, UserInfoAdapter, LogoutAdapter) implement.
 */
package unnamed;

import android.os.Bundle;

import com.umeng.socialize.bean.h;

import java.util.Map;

public interface SocialListeners {

    interface AuthCallback {
        void onStart(h platform);

        void onSuccess(Bundle bundle, h platform);

        void onFailure(SocialError error, h platform);

        void onCancel(h platform);
    }

    interface UserInfoCallback {
        void onStart();

        void onComplete(int status, Map<String, Object> map);
    }

    interface LogoutCallback {
        void onSuccess();

        void onFailure(int errorCode, com.umeng.socialize.bean.n errorMessage);
    }
}
