/*
 * Performs one share through GuardedShareService off the main thread and reports the outcome.
 * onPreExecute signals onStart on the calling thread, and doInBackground runs doShare with the
 * stored context, content and extra arguments. On the main thread, any status other than 200 goes
 * to ShareErrorReporter before the callback's onComplete receives the result, its status and the
 * owner's key.
 */
package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.f;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.i;

class ShareAsyncTask extends AsyncTask2
{
    private final SocialAuthApi.PlatformCallback callback;
    private final Context appContext;
    private final String[] extraArgs;
    /**
     * Supplies the key passed to onComplete.
     */
    final SsoOwner owner;
    private final h platform;
    private final i shareContent;
    private final GuardedShareService service;
    
    ShareAsyncTask(final SsoOwner owner, final SocialAuthApi.PlatformCallback callback, final GuardedShareService service, final Context appContext, final i shareContent, final String[] extraArgs, final h platform) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.service = service;
        this.appContext = appContext;
        this.shareContent = shareContent;
        this.extraArgs = extraArgs;
        this.platform = platform;
    }
    
    @Override
    protected Object doInBackground() {
        return this.runShare();
    }
    
    @Override
    protected void onPostExecute(final Object o) {
        // runShare returns GuardedShareService.doShare's result, which is never null, so the cast
        // and the f.a() calls below get a real object unless runShare is overridden.
        this.onShareResult((f)o);
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.callback != null) {
            this.callback.onStart();
        }
    }
    
    protected f runShare() {
        return this.service.doShare(this.appContext, this.shareContent, this.extraArgs);
    }
    
    protected void onShareResult(final f f) {
        super.onPostExecute(f);
        // Reporting happens even without a callback. For example, an unavailable service yields
        // -104, which is reported and then passed to onComplete.
        if (200 != f.a()) {
            ShareErrorReporter.report(this.appContext, this.platform, Integer.valueOf(f.a()));
        }
        if (this.callback != null) {
            this.callback.onComplete(f, f.a(), this.owner.key);
        }
    }
}
