/*
 * Three send operations, each reporting through a ShareCallback. Two act on a platform h; the
 * third takes two strings and a UMShareMsg.
 */
package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.bean.h;

public interface ShareSender {
    void sendShare(final Context p0, final h p1, final SocialAuthApi.ShareCallback p2);

    void sendShareMessage(final Context p0, final String p1, final String p2, final UMShareMsg p3, final SocialAuthApi.ShareCallback p4);

    void sendDirect(final Context p0, final h p1, final SocialAuthApi.ShareCallback p2);
}
