/*
 * Supplies the reporting client's environment: the application context, a logger config, a storage
 * object, and a query string of device and app details that getBaseUrl returns. The query string
 * is built once and then held in a static field, so all instances share it. Values that change
 * later, such as the version or language, are not picked up while the process lives.
 */
package unnamed;

import android.content.Context;

import com.drarivik.news.util.DeviceInfo;

public class ReportEnvironmentImpl implements EnvProvider {
    private static final String TAG = ReportEnvironmentImpl.class
            .getSimpleName();

    private Context appContext;

    public ReportEnvironmentImpl(Context context) {
        // Keeping the application context instead of the caller's avoids holding an activity alive
        // through this object.
        appContext = context.getApplicationContext();
    }

    @Override
    public String getBaseUrl() {
        return getCachedParams(appContext);
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public Boolean isEnabled() {
        return false;
    }

    /**
     * A new config is built on every call, and so is a new storage object in getReporter; a caller
     * that needs a single instance must keep the one it gets.
     */
    @Override
    public InfocCore.InfocConfigProvider getLogger() {
        return new InfocConfigImpl();
    }

    @Override
    public ReportStorage getReporter() {
        return new ReportStorage(appContext);
    }

    private static String cachedParams;

    /**
     * synchronized so that concurrent first calls build the string only once; the first caller's
     * context is the one used.
     */
    private synchronized static String getCachedParams(Context context) {
        if (cachedParams == null) {
            cachedParams = buildParams(context);
        }
        return cachedParams;
    }

    /**
     * Fields are appended in a fixed order, starting uuid=-128&xaid=<android id>&ver=<version
     * code> and ending &serial=<serial>.
     */
    private static String buildParams(Context context) {
        StringBuilder b = new StringBuilder();
        b.append("uuid=");
        b.append(-128);
        b.append("&xaid=");
        String xaid = DeviceInfo.getAndroidId(context);
        b.append(xaid);
        b.append("&ver=");
        int versionCode = com.drarivik.news.util.AppInfoUtil
                .getVersionCode(context);
        b.append(versionCode);
        b.append("&mcc=");
        b.append(DeviceInfo.getMcc(context));
        b.append("&mnc=");
        b.append(DeviceInfo.getMnc(context));
        b.append("&cl=");
        b.append(DeviceInfo.getLanguage(context));
        b.append("&cn=");
        b.append(com.drarivik.news.util.AppInfoUtil.getChannelId(context));
        b.append("&cn2=");
        b.append(com.drarivik.news.util.AppInfoUtil
                .getSecondaryChannelId(context));
        b.append("&prodid=");
        b.append(1);
        b.append("&root=");
        // Root state is sent as 1 or 0, not as true or false.
        b.append(DeviceInfo.isRooted() ? 1 : 0);
        b.append("&capi=");
        b.append(DeviceInfo.getApiLevel());
        b.append("&brand=");
        b.append(DeviceInfo.getBrand());
        b.append("&model=");
        b.append(DeviceInfo.getModel());
        b.append("&serial=");
        b.append(DeviceInfo.getSerial(context));

        return b.toString();
    }
}
