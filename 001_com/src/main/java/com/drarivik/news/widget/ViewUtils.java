package com.drarivik.news.widget;

import android.app.Activity;
import android.view.View;

public class ViewUtils {

    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
