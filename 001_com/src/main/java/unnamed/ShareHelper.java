package unnamed;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.h;

/**
 * Shares an article through the social SDK: platform 1 WeChat, 2 WeChat moments, 3 QQ; the app's
 * name is the text under the title.
 */
public class ShareHelper {

    private static ShareHelper instance;

    public static synchronized ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void share(Activity activity, int platform, String app, String title, String imageUrl, String url) {
        ShareAction action = new ShareAction(activity);
        action.platform = platform == 1 ? h.WEIXIN : platform == 2 ? h.WEIXIN_CIRCLE : h.QQ;
        action.title = title;
        action.text = app;
        action.mediaUrl = imageUrl;
        action.targetUrl = url;
        action.share();
    }
}
