package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.picksinit.PicksMob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void appStartStartsTheAdSdkWhichHasNoAd() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(AdSdk.isInitialized());
        assertEquals(app.getPackageName(), PicksMob.getInstance().getPkgName());
        assertNull(AdManager.getSessionManager(app));
    }
}
