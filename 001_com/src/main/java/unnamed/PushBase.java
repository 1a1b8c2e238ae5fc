/*
 * Abstract base for a push channel client that keeps registration and message report state.
 * Subclasses supply registration and the success and failure handlers; setRegParams and
 * setMsgParams store the ids that the two report callbacks later hand back to those handlers.
 * isNeedReport decides whether the registration must be reported again by comparing current device
 * values with those saved in PushPreferences.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public abstract class PushBase {

    /**
     * Registration kinds; only code 1 maps to a value, and fromCode returns null for any other
     * code.
     */
    public enum RegType {
        TYPE_Reg(1);

        private int code = 0;

        private RegType(int code) {
            this.code = code;
        }

        public static RegType fromCode(int code) {
            RegType ret = null;
            switch (code) {
                case 1:
                    ret = TYPE_Reg;
                    break;
                default:
                    ret = null;
                    break;
            }
            return ret;
        }
    }

    /**
     * Seconds since the epoch of the last setRegParams call.
     */
    protected long lastReportTimeSec = 0;

    protected Context context = null;

    protected RegType regType;
    protected String regId;

    /**
     * Read by the message report callback when a report finishes.
     */
    protected String msgId;
    protected int msgType;

    protected String regTopic;

    /**
     * Both callbacks keep a reference to this instance and read regType, regId, msgType and msgId
     * from it when they fire.
     */
    protected DownloadTask.ProgressCallback regCallback = new RegReportCallback(this);
    protected DownloadTask.ProgressCallback msgCallback = new MsgReportCallback(this);

    /**
     * Starts with TYPE_Reg, the value for code 1.
     */
    public PushBase() {
        regType = RegType.fromCode(1);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getRegTopic();

    public abstract boolean isRegistered();

    public abstract void startRegister();

    public boolean isNeedReport() {
        boolean needReport = false;

        if (isParamsChanged()) {
            needReport = true;
            PushLogger.getInstance().log("isNeedReport return true");
        } else {
            PushLogger.getInstance().log("isNeedReport return false");
            needReport = false;
        }

        return needReport;
    }

    /**
     * Compares saved values in PushPreferences with current device values, ignoring case; a
     * differing channel, version name, language, country, mcc, mnc or manufacturer returns true
     * straight away. An empty current value is skipped. For example, a saved channel of "" with a
     * current channel of "gp" gives true. With no preferences instance the result is false.
     */
    private boolean isParamsChanged() {
        boolean bChanged = true;

        PushPreferences sharedPrefs = PushPreferences.getInstance(context);
        if (sharedPrefs != null) {
            String nameValue = sharedPrefs.getString("channel_push_topic", "");

            String currValue = DeviceInfo2.getChannel(context);
            if (!TextUtils.isEmpty(currValue) && !nameValue.equalsIgnoreCase(currValue)) {
                bChanged = true;
                PushLogger.getInstance().log("channel params changed");
                return bChanged;
            }

            nameValue = sharedPrefs.getString("apk_version_name_cm_push_topic", "");

            currValue = DeviceInfo2.getVersionName(context);
            if (!TextUtils.isEmpty(currValue) && !nameValue.equalsIgnoreCase(currValue)) {
                bChanged = true;
                PushLogger.getInstance().log("ver params changed");
                return bChanged;
            }

            nameValue = sharedPrefs.getString("language_push_topic", "");

            currValue = DeviceInfo2.getLanguage(context);
            if (!TextUtils.isEmpty(currValue) && !nameValue.equalsIgnoreCase(currValue)) {
                bChanged = true;
                PushLogger.getInstance().log("language params changed");
                return bChanged;
            }

            nameValue = sharedPrefs.getString("country_push_topic", "");

            currValue = DeviceInfo2.getCountry(context);
            if (!TextUtils.isEmpty(currValue) && !nameValue.equalsIgnoreCase(currValue)) {
                bChanged = true;
                PushLogger.getInstance().log("country params changed");
                return bChanged;
            }

            nameValue = sharedPrefs.getString("country_language_push_topic", "");

            currValue = DeviceInfo2.getCountryLanguage(context);
            if (!TextUtils.isEmpty(currValue) && !nameValue.equalsIgnoreCase(currValue)) {
                bChanged = true;
                PushLogger.getInstance().log("country_language params changed");
            }

            nameValue = sharedPrefs.getString("mcc_push_topic", "");

            currValue = DeviceInfo2.getMcc(context);
            if (!TextUtils.isEmpty(currValue) && !nameValue.equalsIgnoreCase(currValue)) {
                bChanged = true;
                PushLogger.getInstance().log("mcc params changed");
                return bChanged;
            }

            nameValue = sharedPrefs.getString("mnc_push_topic", "");

            currValue = DeviceInfo2.getMnc(context);
            if (!TextUtils.isEmpty(currValue) && !nameValue.equalsIgnoreCase(currValue)) {
                bChanged = true;
                PushLogger.getInstance().log("mnc params changed");
                return bChanged;
            }

            nameValue = sharedPrefs.getString("manufacture_push_topic", "");

            // The manufacturer comes from Build.MANUFACTURER rather than DeviceInfo2.
            currValue = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(currValue) && !nameValue.equalsIgnoreCase(currValue)) {
                bChanged = true;
                PushLogger.getInstance().log("mf params changed");
                return bChanged;
            }
        }

        bChanged = false;

        return bChanged;
    }

    /**
     * A null regType keeps the current one, while regId is stored even when null. Also stamps
     * lastReportTimeSec with the current time in seconds; this method returns true.
     */
    public boolean setRegParams(RegType regType, String regId) {
        boolean bRet = false;

        if (regType != null) {
            this.regType = regType;
        }
        this.regId = regId;

        bRet = true;

        long curSecs = System.currentTimeMillis() / 1000;
        lastReportTimeSec = curSecs;

        return bRet;
    }

    /**
     * Stores the ids that MsgReportCallback hands to onMsgSuccess or onMsgFail; returns true.
     */
    public boolean setMsgParams(String msgId, int msgType) {
        boolean bRet = false;

        this.msgId = msgId;
        this.msgType = msgType;

        bRet = true;
        return bRet;
    }

    /**
     * Called by the report callbacks from onProgress when a report ends, with the values stored on
     * this instance.
     */
    protected abstract void onRegSuccess(RegType regType, String regId);

    protected abstract void onRegFail(RegType regType, String regId);

    protected abstract void onMsgSuccess(int msgType, String msgId);

    protected abstract void onMsgFail(int msgType, String msgId);
}
