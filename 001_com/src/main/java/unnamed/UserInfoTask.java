/*
 * Sends a UserInfoRequest built from the owner's shared state, first running SsoChecker.check when
 * state.a_7 is false. Once done, the callback receives onStart and then onComplete with 200 and
 * the map given to the constructor.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

class UserInfoTask extends AsyncTask2 {
    private final SocialAuthApi.UserInfoCallback listener;
    private final Context context;
    final SsoHandler owner;
    private final Map map;

    UserInfoTask(SsoHandler owner, Context context, SocialAuthApi.UserInfoCallback listener, Map map) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
        this.map = map;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((UserInfoResult)result);
    }

    @Override
    protected UserInfoResult doInBackground() {
        if(!this.owner.state.a_7) {
            SsoChecker checker = new SsoChecker(this.owner.state);
            // check's return value is ignored here, unlike LoginTask, which calls prepare when it
            // returns false.
            checker.check(this.context);
        }

        RequestSender sender = new RequestSender();
        UserInfoRequest request = new UserInfoRequest(this.context, this.owner.state);
        return (UserInfoResult) sender.send(request);
    }

    protected void deliverResult(UserInfoResult result) {
        super.onPostExecute(result);
        this.listener.onStart();
        this.listener.onComplete(200, this.map);
    }
}
