/*
 * Declares one method that hands an implementer a View, passed as the empty-view container.
 */
package com.drarivik.news.widget.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewSetter {

    void setEmptyViewInternal(View emptyViewContainer);
}
