package unnamed;

import android.app.Activity;

/**
 * Host hook set on the SDK: the news pages ask it first whether to leave on back.
 */
public interface SdkHook {
  boolean interceptBack(Activity activity);
}
