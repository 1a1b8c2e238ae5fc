package com.drarivik.news.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.drarivik.news.R;
import com.drarivik.news.entity.Column;
import com.drarivik.news.ui.adapter.AdapterMyCategoriesDrag;
import com.drarivik.news.ui.activity.ActivityMain;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.ColumnDao;
import unnamed.ColumnMigrator;
import unnamed.NewsSdk;

/** The column editor over the main screen: its edits reach the column table and the tabs. */
@RunWith(RobolectricTestRunner.class)
public class ColumnOrderTest {

    private Application app;
    private ActivityMain main;
    private NewsColumnFragment news;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        for (String c : new String[] {"unnamed.PrefsManager", "unnamed.NewsDbHelper2", "unnamed.ConfigPrefs", "unnamed.NewsCache", "unnamed.NewsDbHelper", "com.cmcm.onews.bitmapcache.ImageLoaderHolder"}) {
            Field f = Class.forName(c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // An endless animation of an earlier test (the loading dots) would stay listed as running after
        // Robolectric dropped its frame messages, and NineOldAndroids would then schedule no frames.
        for (String name : new String[] {"sAnimations", "sPendingAnimations", "sDelayedAnims"}) {
            Field f = ValueAnimator.class.getDeclaredField(name);
            f.setAccessible(true);
            ((List<?>) ((ThreadLocal<?>) f.get(null)).get()).clear();
        }
        NewsSdk.INSTAMCE.init(app);
        ColumnMigrator.checkAndMigrate(app);
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        news = (NewsColumnFragment) main.getSupportFragmentManager().findFragmentByTag(NewsColumnFragment.TAG);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The expand button opens or closes the editor (each slide takes 300 ms). */
    private void toggleEditor() {
        main.findViewById(R.id.column_edit_expand).performClick();
        idle(500);
    }

    private List<String> tabs() {
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.news_PagerSlidingTabStrip)).getChildAt(0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** The table's columns of one show state, once the editor's save thread has written them. */
    private String saved(int show, String expected) throws Exception {
        String names = null;
        for (int i = 0; i < 100 && !expected.equals(names); i++) {
            Thread.sleep(20);
            List<Column> columns = new ColumnDao(app).loadColumns(show);
            List<String> list = new ArrayList<String>();
            for (Column c : columns == null ? new ArrayList<Column>() : columns) {
                list.add(c.getName());
            }
            names = list.toString();
        }
        return names;
    }

    private void touch(View view, int action, View cell) {
        MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void dragInEditModeReordersAndClosingSavesAndRebuildsTheTabs() throws Exception {
        toggleEditor();
        assertTrue(news.isColumnOrderShown);
        ColumnOrderFragment editor = news.columnOrderFragment;
        editor.getView().findViewById(R.id.my_column_edit).performClick();
        idle(20);
        GridView grid = editor.mMyGridView;
        // Long press on 热点, then drag it over 娱乐 and let go.
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(1));
        idle(700);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(3));
        idle(20);
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(3));
        idle(20);
        // Out of edit mode, a tap on 热点 closes the editor on its tab.
        editor.getView().findViewById(R.id.my_column_edit).performClick();
        grid.performItemClick(grid.getChildAt(3), 3, 1);
        idle(500);
        assertFalse(news.isColumnOrderShown);
        assertEquals("[推荐, 社会, 娱乐, 热点, 科技]", tabs().toString());
        assertEquals(3, news.viewPager.getCurrentItem());
        assertEquals("[推荐, 社会, 娱乐, 热点, 科技]", saved(1, "[推荐, 社会, 娱乐, 热点, 科技]"));
    }

    @Test
    public void removingAndAddingAColumnIsSavedAndChangesTheTabs() throws Exception {
        toggleEditor();
        ColumnOrderFragment editor = news.columnOrderFragment;
        editor.getView().findViewById(R.id.my_column_edit).performClick();
        // In edit mode a tap on 社会 moves it to "more"; a tap on 财经 there adds it at the end.
        GridView my = editor.mMyGridView;
        my.performItemClick(my.getChildAt(2), 2, 2);
        idle(100);
        GridView more = (GridView) editor.getView().findViewById(R.id.moreGridView);
        assertEquals("社会", ((TextView) more.getChildAt(0).findViewById(R.id.column_item_text)).getText().toString());
        more.performItemClick(more.getChildAt(2), 2, 6);
        idle(100);
        toggleEditor();
        assertEquals("[推荐, 热点, 娱乐, 科技, 财经]", tabs().toString());
        assertEquals(4, news.viewPager.getCurrentItem());
        assertEquals("[推荐, 热点, 娱乐, 科技, 财经]", saved(1, "[推荐, 热点, 娱乐, 科技, 财经]"));
        assertEquals("[社会, 体育]", saved(0, "[社会, 体育]"));
    }

    @Test
    public void removingColumnsKeepsTheSelectedTabOnItsColumn() throws Exception {
        news.viewPager.setCurrentItem(3);
        toggleEditor();
        ColumnOrderFragment editor = news.columnOrderFragment;
        editor.getView().findViewById(R.id.my_column_edit).performClick();
        GridView my = editor.mMyGridView;
        // Closing 社会, before the selected 娱乐, then 娱乐 itself: the selection follows back to 热点.
        my.getChildAt(2).findViewById(R.id.column_item_close).performClick();
        idle(100);
        assertEquals(2, ((AdapterMyCategoriesDrag) my.getAdapter()).selectedPosition);
        my.getChildAt(2).findViewById(R.id.column_item_close).performClick();
        idle(100);
        toggleEditor();
        assertEquals("[推荐, 热点, 科技]", tabs().toString());
        assertEquals(1, news.viewPager.getCurrentItem());
    }
}
