/*
 * Passes the library's logout result on to a SocialLoginManager.LogoutListener, tolerating a null
 * listener and dropping the error code and error object on failure.
 */
package unnamed;

class LogoutAdapter implements SocialListeners.LogoutCallback {

    final SocialLoginManager owner;
    final SocialLoginManager.LogoutListener listener;

    LogoutAdapter(
            SocialLoginManager o,
            SocialLoginManager.LogoutListener l
    ) {
        owner = o;
        listener = l;
    }

    @Override
    public void onSuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onFailure(int errorCode, com.umeng.socialize.bean.n errorMessage) {
        if (listener != null) {
            listener.onFailure();
        }
    }
}
