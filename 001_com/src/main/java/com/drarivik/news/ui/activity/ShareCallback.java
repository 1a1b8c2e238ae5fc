package com.drarivik.news.ui.activity;

import android.content.Context;

import unnamed.SocialLoginManager;

/**
 * WeChat sign-in result for the login screen: after the token, the user's profile is fetched and
 * stored, then the result is sent and the screen closes.
 */
class ShareCallback implements SocialLoginManager.AuthListener, SocialLoginManager.UserInfoListener {
    final ActivityLogin activity;
    final Context context;
    private boolean authorized;

    ShareCallback(ActivityLogin activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        if (!authorized) {
            authorized = true;
            activity.shareHelper.fetchUserInfo(context, this);
        } else {
            activity.sendLoginResult(activity.fromType, true);
        }
    }

    @Override
    public void onFailure() {
        activity.sendLoginResult(activity.fromType, false);
    }

    @Override
    public void onCancel() {
        activity.sendLoginResult(activity.fromType, false);
    }
}
