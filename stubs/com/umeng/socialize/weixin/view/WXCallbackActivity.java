/*
 * Stand-in for the social (Umeng) SDK's WeChat callback screen, the base of the app's
 * wxapi.WXEntryActivity: WeChat opens it with its answer to a sign-in. Here it hands the waiting
 * sign-in its answer (see unnamed.UmengShareHelper) and closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import unnamed.UmengShareHelper;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengShareHelper.answerPendingAuth();
        finish();
    }
}
