package com.drarivik.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * The main screen; its content comes with the main-screen issue.
 */
public class ActivityMain extends AppCompatActivity {

    public static void start(Context context, int tab, boolean fromStart) {
        context.startActivity(new Intent(context, ActivityMain.class));
    }
}
