/*
 * Supplies the enabled flag, base URL, context, logger and reporter to its callers.
 */
package unnamed;

import android.content.Context;

public interface EnvProvider {

    Boolean isEnabled();

    String getBaseUrl();

    Context getContext();

    InfocCore.InfocConfigProvider getLogger();

    ReportStorage getReporter();
}
