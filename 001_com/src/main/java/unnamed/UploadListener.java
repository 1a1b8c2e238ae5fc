/*
 * Turns an upload status into the final auth outcome for the state's listener: 200 delivers the
 * stored bundle and platform as onComplete, and any other status becomes an onError carrying that
 * status.
 */
package unnamed;

import com.umeng.socialize.bean.n;

class UploadListener implements SocialAuthApi.LogoutCallback {
    final SsoHandler.SsoState state;

    UploadListener(SsoHandler.SsoState state) {
        this.state = state;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, n bundle) {
        if(this.state.listener != null) {
            if(status == 200) {
                this.state.listener.onComplete(this.state.bundle, this.state.platform);
            } else {
                SocialError error = new SocialError(status, "upload platform appkey failed.");
                this.state.listener.onError(error, this.state.platform);
            }

        }
    }
}
