/*
 * Logs in against the owner's shared state, copies the returned token and extra maps onto the
 * owner, saves both and reports to a user-info callback. login runs SsoChecker.check and, only
 * when that returns false, prepare, before sending the LoginRequest.
 */
package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.h;

class LoginTask extends AsyncTask2 {
    private final SocialAuthApi.UserInfoCallback listener;
    private final Context context;
    final SsoHandler owner;

    LoginTask(SsoHandler owner, SocialAuthApi.UserInfoCallback listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Object doInBackground() {
        return login();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleLogin((LoginResult) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }

    protected LoginResult login() {
        SsoChecker checker = new SsoChecker(this.owner.state);
        if(!checker.check(context)) {
            checker.prepare(context);
        }

        RequestSender sender = new RequestSender();
        LoginRequest request = new LoginRequest(context, this.owner.state);
        return (LoginResult) sender.send(request);
    }

    protected void handleLogin(LoginResult result) {
        if(result != null) {
            // The put calls below go through these same map references, so the QQ entries land in
            // the maps the result delivered.
            this.owner.tokens = result.tokens;
            this.owner.extras = result.extras;
            // QQ reuses the entries stored for QZONE
            String qq = h.QQ.toString();
            String qzone = h.QZONE.toString();
            // QQ is filled in after the maps are on the owner and before saving, so the saved
            // tokens and extras already include the QQ entries.
            this.owner.tokens.put(qq, this.owner.tokens.get(qzone));
            this.owner.extras.put(qq, this.owner.extras.get(qzone));
            AuthStorage.saveExtras(this.context, this.owner.extras);
            AuthStorage.saveTokens(this.context, this.owner.tokens);
            
            if(this.listener != null) {
                this.listener.onComplete(result.code, this.owner.extras);
            }
        } else {
            // A null result is reported as code -102 with null extras, and the owner's maps keep
            // their earlier contents.
            this.listener.onComplete(-102, null);
        }
    }
}
