/*
 * Sends a bind request for one platform, turns the reply into a status code and reports it to an
 * optional logout callback. The listener hears onStart before the request is built, and onComplete
 * with the code and the owner's shared state at the end. On 200 the platform's stored session and
 * cache are cleared; any other code is recorded with AuthStorage.recordFailure.
 */
package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.h;

class AccountBindTask extends AsyncTask2 {
    private final SocialAuthApi.LogoutCallback listener;
    private final Context context;
    final SsoHandler owner;
    private final h platform;

    AccountBindTask(SsoHandler owner, SocialAuthApi.LogoutCallback listener, Context context, h platform) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
        this.platform = platform;
    }

    @Override
    protected Object doInBackground() {
        return bindAccount();
    }

    @Override
    protected void onPostExecute( Object result ) {
        deliverResult((Integer)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(this.listener != null) {
            this.listener.onStart();
        }
    }

    protected Integer bindAccount() {
        RequestSender sender = new RequestSender();
        BindRequest request = new BindRequest(this.context, this.owner.state, this.platform);

        BindResult result = sender.send(request);
        // A missing result becomes -102, so onPostExecute always casts and unboxes a non-null
        // Integer.
        int code = result != null? result.code : -102;
        return Integer.valueOf(code);
    }

    protected void deliverResult(Integer result) {
        super.onPostExecute(result);
        // Only exactly 200 counts as success; every other code, including the -102 above, goes to
        // recordFailure and leaves the session in place.
        if(result.intValue() == 200) {
            SessionStore.clearSession(this.context, this.platform);
            SessionStore.clearCache(this.context, this.platform);
        } else {
            AuthStorage.recordFailure(this.context, this.platform, result);
        }

        if(this.listener != null) {
            this.listener.onComplete(result.intValue(), this.owner.state);
        }
    }
}
