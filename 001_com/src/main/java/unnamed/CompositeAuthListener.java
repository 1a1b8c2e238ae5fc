/*
 * Fans one auth event out to a primary callback and then to every callback in an array, after
 * first updating the owner's shared state for the platform. A completion with a bundle calls
 * state.b with 1 and hands the bundle to SsoHandler.onBundleReceived; an error, a cancel or a null
 * bundle calls state.b with 0, and error and cancel also clear the platform's stored session and
 * cache. Either the single listener or the array may be null, but array elements are not checked.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.h;

class CompositeAuthListener implements SocialAuthApi.AuthCallback {
    private final SocialAuthApi.AuthCallback[] listeners;
    private final SocialAuthApi.AuthCallback listener;
    final SsoHandler owner;
    private final Context context;

    CompositeAuthListener(SsoHandler owner, Context context, SocialAuthApi.AuthCallback listener, SocialAuthApi.AuthCallback[] listeners) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
        this.listeners = listeners;
    }

    @Override
    public void onError(SocialError error, h platform) {
        // State and stored data are reset before any callback runs, so every callback already sees
        // the cleared session.
        this.owner.state.b(this.context, platform, 0);
        SessionStore.clearSession(this.context, platform);
        SessionStore.clearCache(this.context, platform);
        if(this.listener != null) {
            this.listener.onError(error, platform);
        }

        if(this.listeners != null) {
            SocialAuthApi.AuthCallback[] mListener = this.listeners;
            int length = mListener.length;

            // Callbacks are notified in array order after the single listener; one that throws
            // stops the rest.
            for (int i = 0; i < length; ++i) {
                SocialAuthApi.AuthCallback l = mListener[i];
                l.onError(error, platform);
            }

        }
    }

    @Override
    public void onComplete(Bundle bundle, h platform) {
        // A null bundle sets the state flag to 0 like a failure but, unlike onError and onCancel,
        // leaves the stored session and cache in place and still reaches the callbacks as
        // onComplete with null.
        if(bundle != null) {
            this.owner.state.b(this.context, platform, 1);
            SsoHandler.onBundleReceived(this.owner, this.context, platform, bundle);
        } else {
            this.owner.state.b(this.context, platform, 0);
        }

        if(this.listener != null) {
            this.listener.onComplete(bundle, platform);
        }

        if(this.listeners != null) {
            SocialAuthApi.AuthCallback[] mListener = this.listeners;
            int length = mListener.length;

            for (int i = 0; i < length; ++i) {
                SocialAuthApi.AuthCallback l = mListener[i];
                l.onComplete(bundle, platform);
            }

        }
    }

    @Override
    public void onCancel(h platform) {
        this.owner.state.b(this.context, platform, 0);
        SessionStore.clearSession(this.context, platform);
        SessionStore.clearCache(this.context, platform);
        if(this.listener != null) {
            this.listener.onCancel(platform);
        }

        if(this.listeners != null) {
            SocialAuthApi.AuthCallback[] mListener = this.listeners;
            int length = mListener.length;

            for (int i = 0; i < length; ++i) {
                SocialAuthApi.AuthCallback l = mListener[i];
                l.onCancel(platform);
            }

        }
    }

    @Override
    public void onStart(h platform) {
        // onStart changes no state; it only forwards, single listener first.
        if(this.listener != null) {
            this.listener.onStart(platform);
        }

        if(this.listeners != null) {
            SocialAuthApi.AuthCallback[] callbacks = this.listeners;
            SocialAuthApi.AuthCallback[] array = callbacks;
            int length = callbacks.length;

            for (int i = 0; i < length; ++i) {
                SocialAuthApi.AuthCallback callback = array[i];
                callback.onStart(platform);
            }

        }
    }
}
