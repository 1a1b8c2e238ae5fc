package com.drarivik.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.drarivik.news.R;
import com.news.newssdk.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.StubServer;

/** The first-run interest pick. */
@RunWith(RobolectricTestRunner.class)
public class InterestSelectTest {

    @Test
    public void confirmReportsThePicksOpensTheMainScreenAndTheNextStartSkipsThePick() throws Exception {
        StubServer server = StubServer.start();
        server.clearReceived();
        ActivityInterestSelect pick = Robolectric.buildActivity(ActivityInterestSelect.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) pick.findViewById(R.id.interest_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pick.findViewById(R.id.interest_confirm).performClick();

        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(pick.isFinishing());
        String report = null;
        for (int i = 0; i < 200 && report == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (StubServer.Received r : server.received("api.example")) {
                report = r.uri;
            }
            Thread.sleep(10);
        }
        assertTrue(report, report.contains("/news/interest?") && report.matches(".*[?&]interest=Entertainment(&.*)?"));

        // The next start goes straight to the main screen.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ActivityMain.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w320dp-h160dp")
    public void aPickedCellScrolledOutOfViewLeavesNoOtherCellPicked() throws Exception {
        ActivityInterestSelect pick = Robolectric.buildActivity(ActivityInterestSelect.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) pick.findViewById(R.id.interest_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        for (int by : new int[] {80, -80}) {
            // The short screen shows only some rows, so the picked cell's view is reused for another.
            grid.scrollListBy(by);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                int image = shadowOf(((ImageView) cell.findViewById(R.id.id_cell_picture)).getDrawable()).getCreatedFromResId();
                int shown = grid.getFirstVisiblePosition() + i;
                assertEquals("cell " + shown, shown == 0 ? R.drawable.interest_cell_selected : R.drawable.interest_cell_normal, image);
            }
        }
    }
}
