/*
 * Stand-in for the social (Umeng) SDK's service in the form SocialLoginManager calls; it replaces
 * the SDK's own obfuscated interface, which stood in 001_com on SDK internals that are not
 * rebuilt. Sign-in services are not rebuilt: a sign-in opens the app's
 * <package>.wxapi.WXEntryActivity as WeChat does, whose SDK base (WXCallbackActivity) answers the
 * waiting listener with a token made for that request; the user-info request answers with a user
 * made from that token; a sign-out forgets it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.h;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UmengShareHelper {

    private static SocialListeners.AuthCallback pendingAuth;
    private static h pendingPlatform;
    private static String token;

    final String name;

    UmengShareHelper(String name) {
        this.name = name;
    }

    public void execute(Context context, h platform, SocialListeners.AuthCallback callback) {
        callback.onStart(platform);
        synchronized (UmengShareHelper.class) {
            pendingAuth = callback;
            pendingPlatform = platform;
        }
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void execute(Context context, h platform, SocialListeners.UserInfoCallback callback) {
        callback.onStart();
        String current;
        synchronized (UmengShareHelper.class) {
            current = token;
        }
        if (current == null) {
            callback.onComplete(401, null);
            return;
        }
        Map<String, Object> user = new HashMap<String, Object>();
        String openId = platform.name().toLowerCase() + "_" + current.substring(0, 8);
        user.put("openid", openId);
        user.put("nickname", openId);
        user.put("headimgurl", "");
        callback.onComplete(200, user);
    }

    public void execute(Context context, h platform, SocialListeners.LogoutCallback callback) {
        synchronized (UmengShareHelper.class) {
            token = null;
        }
        callback.onSuccess();
    }

    /** Called by the WXCallbackActivity stand-in: WeChat's answer to the waiting sign-in. */
    public static void answerPendingAuth() {
        SocialListeners.AuthCallback callback;
        h platform;
        Bundle bundle = new Bundle();
        synchronized (UmengShareHelper.class) {
            callback = pendingAuth;
            platform = pendingPlatform;
            pendingAuth = null;
            if (callback != null) {
                token = UUID.randomUUID().toString().replace("-", "");
                bundle.putString("access_token", token);
            }
        }
        if (callback != null) {
            callback.onSuccess(bundle, platform);
        }
    }
}
