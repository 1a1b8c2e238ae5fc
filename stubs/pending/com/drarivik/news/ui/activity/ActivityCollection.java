/*
 * TEMPORARY stand-in for the app's favourites screen while
 * 001_com/src/main/java/com/drarivik/news/ui/activity/ActivityCollection.java is out of the build
 * (the user-centre issue). It holds nothing: ActivityNewsDetail.start only checks that its caller
 * is one (origin 1). Delete this file when the real ActivityCollection is brought in.
 */
package com.drarivik.news.ui.activity;

import android.app.Activity;

public class ActivityCollection extends Activity {
}
