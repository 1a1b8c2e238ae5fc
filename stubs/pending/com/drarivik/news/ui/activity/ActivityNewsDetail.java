/*
 * TEMPORARY stand-in for the app's own detail screen while
 * 001_com/src/main/java/com/drarivik/news/ui/activity/ActivityNewsDetail.java is out of the build
 * (the detail screen is a later issue). It holds only start(...), which the push code calls, and
 * starts this class with the same extras and flags as the real start() for a start from outside an
 * activity (origins 2 and 3). Delete this file when the real ActivityNewsDetail is brought in.
 */
package com.drarivik.news.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;

public class ActivityNewsDetail extends Activity {

    public static void start(Context context, byte columnId, ONewsScenario scenario, ONews news, int origin, int position) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("column_id", columnId);
        intent.putExtra("scenario", scenario);
        intent.putExtra("onews", news);
        intent.putExtra("origin", origin);
        intent.putExtra("position", position);
        intent.setClass(context, ActivityNewsDetail.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
