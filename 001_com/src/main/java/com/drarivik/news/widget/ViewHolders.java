package com.drarivik.news.widget;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

/**
 * View look-ups: findView by id in an activity or a view, get caches the children of an item view
 * in its tag so a recycled view is searched once.
 */
public class ViewHolders {

    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static View get(View root, int id) {
        SparseArray<View> holder = (SparseArray<View>) root.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            root.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = root.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }
}
