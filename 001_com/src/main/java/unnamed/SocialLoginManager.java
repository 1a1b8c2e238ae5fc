/*
 * Keeps the social login state in a private preferences file under the keys access_token, openid,
 * nickname and headimgurl, and drives the login library through shareHelper. authorize and
 * fetchUserInfo give the library an adapter that writes returned values back through this object's
 * setters before calling the listener. A session counts as logged in only after both have
 * succeeded, because authorize stores the token and fetchUserInfo stores the openid. init
 * registers the platform configurations with the given activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 社会化登录
 */
public class SocialLoginManager {
    public UmengShareHelper shareHelper;
    private SharedPreferences prefs;

    private SocialLoginManager(Activity activity) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = activity.getSharedPreferences("news_sdk__preferences", 0);
        shareHelper = UmengShareFactory.create("com.umeng.login");
    }

    public void init(Activity activity) {

        initWeChat(activity);
        initQq(activity);
    }

    private void initWeChat(Context context) {
        new WeChatConfig(
                context,
                "YOUR_WX_APP_ID",
                "YOUR_WX_APP_SECRET"
        ).register();
        WeChatConfig config = new WeChatConfig(
                context,
                "YOUR_WX_APP_ID",
                "YOUR_WX_APP_SECRET"
        );
        config.setDebugMode(true);
        config.register();
    }

    private void initQq(Activity activity) {
        new QqConfig(
                activity,
                "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY"
        ).register();
        QzoneConfig config = new QzoneConfig(
                activity,
                "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY"
        );
        config.register();
    }

    public void authorize(Context context, AuthListener listener) {
        shareHelper.execute(
                context,
                com.umeng.socialize.bean.h.WEIXIN,
                new WeChatAuthAdapter(this, listener)
        );
    }

    public void fetchUserInfo(Context context, UserInfoListener listener) {
        shareHelper.execute(
                context,
                com.umeng.socialize.bean.h.WEIXIN,
                new UserInfoAdapter(this, listener)
        );
    }

    public boolean isLoggedIn() {
        // Both values must be non-empty; the getters return "" for a key that was never written.
        return !TextUtils.isEmpty(getAccessToken())
                && !TextUtils.isEmpty(getOpenId());
    }

    public void logout(
            Context context,
            LogoutListener listener
    ) {
        // When not logged in, nothing happens and the listener is never called.
        if (isLoggedIn()) {

            // Local values are cleared before the library call, so the state reads as logged out
            // even if the remote logout fails.
            setAccessToken("");
            setOpenId("");
            setNickname("");
            setHeadImgUrl("");

            shareHelper.execute(
                    context,
                    com.umeng.socialize.bean.h.WEIXIN,
                    new LogoutAdapter(this, listener)
            );
        }
    }

    public void setAccessToken(String accessToken) {
        // commit writes synchronously, so logout performs four separate disk writes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("access_token", accessToken);
        editor.commit();
    }

    public String getAccessToken() {
        return prefs.getString("access_token", "");
    }

    public void setHeadImgUrl(String headImgUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("headimgurl", headImgUrl);
        editor.commit();
    }

    public String getHeadImgUrl() {
        return prefs.getString("headimgurl", "");
    }

    public void setNickname(String nickname) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("nickname", nickname);
        editor.commit();
    }
    public String getNickname() {
        return prefs.getString("nickname", "");
    }

    public void setOpenId(String openId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("openid", openId);
        editor.commit();
    }
    public String getOpenId() {
        return prefs.getString("openid", "");
    }



    /************ 单例 ************/

    private static SocialLoginManager instance;
    /**
     * The first activity passed creates the instance and fixes its preferences; later arguments
     * are ignored.
     */
    public static SocialLoginManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new SocialLoginManager(activity);
        }
        return instance;
    }

    /************ 回调接口定义 ************/

    public interface AuthListener {
        void onStart();
        void onSuccess();
        void onFailure();
        void onCancel();
    }

    public interface UserInfoListener {
        void onStart();
        void onSuccess();
        void onFailure();
    }

    public interface LogoutListener {
        void onSuccess();
        void onFailure();
    }
}
