/*
 * Once authorization succeeds, stores the authorizing context on the wrapped action and then
 * shares its content.
 */
package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.n;

import unnamed.SocializeListeners.AuthListener;
import unnamed.SocializeListeners.ShareListener;

/**
 * Shares the action's content once authorization has finished.
 */
class ShareAuthListener implements AuthListener {

    final AuthShareAction shareAction;

    ShareAuthListener(AuthShareAction shareAction) {
        this.shareAction = shareAction;
    }

    @Override
    public void onAuthorize(Context context, n platformInfo, ShareListener listener) {
        this.shareAction.context = context;
        // Uses the shareContent field directly, so a null field is passed as is and buildContent
        // is not consulted.
        this.shareAction.shareWith(this.shareAction.shareContent, platformInfo, listener);
    }

}
