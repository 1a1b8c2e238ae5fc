/*
 * Reports changes of scroll direction on the detail view to NewsStorage.onScroll, 2 for up and 1
 * for down. It uses the pool's shared state, so repeated scrolls the same way report only once.
 * Touch and swipe callbacks do nothing.
 */
package unnamed;

import com.cmcm.onews.ui.DetailWebview;

class DetailTouchListener implements DetailWebview.DetailTouchListener {

    final WebViewPool pool;

    DetailTouchListener(WebViewPool pool) {
        this.pool = pool;
    }

    @Override
    public void onScrollUp() {
        if (pool.stateMinusOne != pool.state) {
            NewsStorage.onScroll(2);
            pool.state = pool.stateMinusOne;
        }
    }

    @Override
    public void onScrollDown() {
        if (pool.stateOne != pool.state) {
            NewsStorage.onScroll(1);
            pool.state = pool.stateOne;
        }
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onTouchUp() {
    }

    @Override
    public void onTouchMove() {
    }

    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onSwipeRight() {
    }
}
