/*
 * Wraps ShareService operations in an isAvailable(context) check, so callers get a sentinel
 * instead of a call into the parent when the check fails. When unavailable, shares and auth
 * callbacks get code -104, platform actions get null, media URLs get an empty string and the
 * minimum version is -102.
 */
package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.f;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.i;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.media.UMediaObject;

public class GuardedShareService extends ShareService
{
    public GuardedShareService(final n n) {
        super(n);
    }
    
    @Override
    public f doShare(final Context context, final i i, final String... array) {
        f f;
        if (this.isAvailable(context)) {
            f = super.doShare(context, i, array);
            // A null result from the parent becomes an f with -102, so doShare never returns null
            // on either branch.
            if (f == null) {
                f = new f(-102);
            }
        }
        else {
            f = new f(-104);
        }
        return f;
    }
    
    protected void shareWithListener(final Context context, final h h, final SocialAuthApi.AuthCallback authCallback) {
        if (this.isAvailable(context)) {
            this.service.shareWithListener(context, h, authCallback);
        }
        else {
            // The callback is still notified, with -104 and the inherited error message, rather
            // than receiving nothing.
            authCallback.onError(-104, this.errorMessage);
        }
    }
    
    @Override
    public AuthResult getPlatformAction(final Context context, final i i) {
        AuthResult authResult;
        if (this.isAvailable(context)) {
            authResult = super.getPlatformAction(context, i);
        }
        else {
            // Callers must expect null here whenever the availability check fails.
            authResult = null;
        }
        return authResult;
    }
    
    @Override
    public String getMediaUrl(final Context context, final UMediaObject umediaObject, final String s) {
        String mediaUrl;
        if (this.isAvailable(context)) {
            mediaUrl = super.getMediaUrl(context, umediaObject, s);
        }
        else {
            // An empty string is returned instead of null, so callers can use the result without a
            // null check.
            mediaUrl = "";
        }
        return mediaUrl;
    }
    
    @Override
    public int getMinVersion(final Context context) {
        return this.isAvailable(context) ? super.getMinVersion(context) : -102;
    }
}
