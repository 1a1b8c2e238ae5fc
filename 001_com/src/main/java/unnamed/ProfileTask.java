/*
 * Runs owner.loadProfile for the given profile and reports its status code to a logout callback
 * together with the owner's shared state.
 */
package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.p;

class ProfileTask extends AsyncTask2 {
    private final SocialAuthApi.LogoutCallback listener;
    private final Context context;
    final SsoHandler owner;
    private final p profile;

    ProfileTask(SsoHandler owner, SocialAuthApi.LogoutCallback listener, Context context, p profile) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
        this.profile = profile;
    }

    @Override
    protected Object doInBackground() {
        return fetchProfile();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Integer)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // listener is used without a null check in both hooks, so it must be non-null.
        this.listener.onStart();
    }

    protected Integer fetchProfile() {
        return this.owner.loadProfile(this.context, this.profile);
    }

    protected void deliverResult(Integer result) {
        super.onPostExecute(result);
        // Non-200 codes are recorded with a null platform; the listener still hears every code,
        // success or not.
        if(200 != result.intValue()) {
            AuthStorage.recordFailure(this.context, null, result);
        }

        this.listener.onComplete(result, this.owner.state);
    }
}
