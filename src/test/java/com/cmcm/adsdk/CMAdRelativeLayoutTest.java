package com.cmcm.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CMAdRelativeLayoutTest {

    @Test
    public void requestedOverlayComesAtLayoutAndDimsWhenShown() {
        CMAdRelativeLayout layout = new CMAdRelativeLayout(RuntimeEnvironment.getApplication());
        layout.addView(new View(RuntimeEnvironment.getApplication()));
        layout.requestProgressOverlay();
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 100);

        assertTrue(layout.isProgressAdded());
        ViewGroup overlay = (ViewGroup) layout.getChildAt(1);
        assertEquals(200, overlay.getLayoutParams().width);
        layout.showProgressOverlay();
        assertEquals(View.VISIBLE, overlay.getChildAt(0).getVisibility());
        assertEquals(0x33000000, ((ColorDrawable) overlay.getBackground()).getColor());
    }
}
