/*
 * Combined interface that joins the share, comment, module, sender and extension contracts. It
 * adds methods for sharing with URL arguments or parameters, authorization, reading the share
 * content and platform config, and checks on a given type and media object.
 */
package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.media.UMediaObject;

public interface UmengShareHelper extends ShareListener, CommentService, ShareModule, ShareSender, SocialExtension {
    void shareWithUrls(final Context p0, final h p1, final SocialAuthApi.PlatformCallback p2, final String... p3);

    void shareWithParams(final Context p0, final h p1, final SocialAuthApi.UserInfoCallback p2);

    m getShareContent();

    void authorize(final Context p0, final SocialAuthApi.AuthCallback p1);

    boolean canHandle(final com.umeng.socialize.bean.a.a_2 p0);

    n getPlatformConfig();

    boolean isValidMedia(final UMediaObject p0);
}
