/*
 * Supplies fixed settings to InfocCore: the names of its format and control data files, a native
 * library path, a cache directory and a preference file name, and numeric values for buffer size,
 * flush, report and session timing.
 */
package unnamed;

public class InfocConfigImpl implements InfocCore.InfocConfigProvider {
    private static final String TAG = InfocConfigImpl.class.getSimpleName();

    /**
     * Each getter returns a constant, so any instance yields the same values on every call.
     */
    @Override
    public String getFmtFileName() {
        return "kfmt.dat";
    }

    @Override
    public String getCtrlFileName() {
        return "kctrl.dat";
    }

    @Override
    public String getSoLibPath() {
        return "/lib/libcmcm_support.so";
    }

    @Override
    public String getCacheDirName() {
        return "infoc_cache";
    }

    @Override
    public String getPreferenceName() {
        return "infoc_preference";
    }

    @Override
    public int getBufferSize() {
        return 2000;
    }

    @Override
    public int getFlushInterval() {
        return 500;
    }

    @Override
    public int getReportInterval() {
        return 120000;
    }

    @Override
    public int getSessionTimeout() {
        return 600000;
    }
}
