/*
 * Converts a seconds string to milliseconds with a fallback, and formats string resources through
 * the SDK context.
 */
package unnamed;

import android.content.Context;

public class ResourceUtils {
	private static boolean enabled = true;

    public static long parseSecondsOrDefault(String ttl, long def) {
        long result = def;
        if (ttl != null) {
            try {
                // "30" gives 30000; null or non-numeric input such as "30s" keeps def, which is
                // returned unscaled.
                result = Long.valueOf(ttl) * 1000;
            } catch (Exception e) {
                // ignore
            }
        }
        return result;
    }

    public static String getLocalizedString(int resId, Object... args) {
     
            Context context = NewsSdk.INSTAMCE.getContext();
            return context.getString(resId, args);
        
    }


}
