/*
 * TEMPORARY stand-in for the user centre while
 * 001_com/src/main/java/com/drarivik/news/ui/activity/ActivityUser.java is out of the build (the
 * user centre is a later issue). The main screen starts it for a result; this one shows nothing.
 * Delete this file when the real ActivityUser is brought in.
 */
package com.drarivik.news.ui.activity;

import android.app.Activity;

public class ActivityUser extends Activity {
}
