/*
 * Asks the given GuardedShareService for a platform action and passes the resulting code and data
 * to a user-info callback, which is told onStart first and onComplete once.
 */
package unnamed;

import android.content.Context;

class AuthTask extends AsyncTask2 {
    private final SocialAuthApi.UserInfoCallback listener;
    private final GuardedShareService authenticator;
    private final Context context;
    private final com.umeng.socialize.bean.i platform;
    final SsoOwner owner;

    AuthTask(SsoOwner owner, SocialAuthApi.UserInfoCallback listener, GuardedShareService authenticator, Context context, com.umeng.socialize.bean.i platform) {
        this.owner = owner;
        this.listener = listener;
        this.authenticator = authenticator;
        this.context = context;
        this.platform = platform;
    }

    @Override
    protected Object doInBackground() {
        return authorize();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((AuthResult) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // listener is called without a null check here and in deliverResult, so the constructor
        // must receive a non-null callback.
        listener.onStart();
    }

    protected AuthResult authorize() {
        return authenticator.getPlatformAction(context, platform);
    }

    protected void deliverResult( AuthResult result) {
        super.onPostExecute(result);
        if(result != null) {
            listener.onComplete(result.code, result.data);
        } else {
            // A null AuthResult is reported as code -103 with no data.
            listener.onComplete(-103, null);
        }
    }
}
