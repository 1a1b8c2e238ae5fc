/*
 * Process-wide entry point for push registration and reporting. getInstance creates the single
 * controller with a XiaomiPushClient as its PushBase core and builds the PushManagerImpl helper.
 * init must then supply the context and configuration, because both report methods and
 * reportRegisterIfNeeded return early until PushConfig is loaded. Reports are handed to the core
 * through setRegParams and setMsgParams.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class PushController {
    private static PushController instance = null;

    private PushBase core = null;

    private Context context = null;

    public static synchronized PushController getInstance() {
        if (instance == null) {
            instance = new PushController();
            instance.core = new XiaomiPushClient();
            instance.getPushHelper();
        }

        return instance;
    }

    /**
     * A null context or callback leaves everything unchanged; an invalid result still sets the
     * context but leaves the config as it was.
     */
    public void init(Context context, PushResultCallback result) {
        if (context == null || result == null) {
            return;
        }

        this.context = context;

        PushConfig config = PushConfig.getInstance();
        if (result.isValid()) {
            config.setInfo(result);
        }

        if (instance != null && instance.core != null) {
            instance.core.setContext(context);
        }
    }

    private PushManager2 pushHelper = null;

    public synchronized PushManager2 getPushHelper() {
        if (pushHelper == null) {
            pushHelper = new PushManagerImpl();
        }

        return pushHelper;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Starts registration when the core is not registered; otherwise it reports the topic again
     * only when the core says the device params changed.
     */
    public void reportRegisterIfNeeded() {
        PushConfig config = PushConfig.getInstance();
        if (config == null || !config.isLoaded()) {
            return;
        }

        Log.d("PushUtil", "pushRegister=" + core.isRegistered());

        if (!core.isRegistered()) {
            core.startRegister();
        } else {
            boolean bNeedReport = core.isNeedReport();
            if (bNeedReport) {
                PushLogger.getInstance().log("need report registed id to server.");
                reportRegId(getContext(), PushBase.RegType.TYPE_Reg, core.getRegTopic());
            }
        }
    }

    /**
     * Seven days in seconds: 1 * 24 * 3600 * 7 = 604800.
     */
    public static long getExpireSeconds() {
        return 1 * 24 * 3600 * 7;
    }

    public PushBase getPushCore() {
        return core;
    }

    /**
     * Returns true without reporting when an argument is missing or the config is not loaded.
     */
    public synchronized boolean reportRegId(Context context, PushBase.RegType regType, String regId) {
        boolean bRet = true;

        if (context == null
                || regType == null
                || TextUtils.isEmpty(regId)) {
            return bRet;
        }

        PushConfig config = PushConfig.getInstance();
        if (config == null || !config.isLoaded()) {
            return bRet;
        }

        PushLogger.getInstance().log("registering device (regId = " + regId + ")");
        // Up to two attempts; the first true from setRegParams returns true, and an exception
        // counts as a failed attempt. The result is false only after both attempts fail.
        for (int i = 1; i <= 2; i++) {
            PushLogger.getInstance().log("Attempt #" + i + " to report");

            try {
                if (core.getContext() == null) {
                    // The core gets the caller's context if init has not set one.
                    core.setContext(context);
                }
                boolean bRet2 = core.setRegParams(regType, regId);
                PushLogger.getInstance().log("report2ServerIds ret = " + bRet2);
                if (bRet2) {
                    return bRet;
                }
            } catch (Exception e) {
                // Ignore.
            }
        }
        bRet = false;

        return bRet;
    }

    /**
     * Same early-return rules as reportRegId; in addition, a sample rate of zero or below is
     * skipped with true.
     */
    public synchronized boolean reportAction(Context context, String msgId, int msgType, int nSampleRate) {
        boolean bRet = true;

        if (TextUtils.isEmpty(msgId)
                || context == null
                || nSampleRate <= 0) {
            return bRet;
        }

        PushConfig config = PushConfig.getInstance();
        if (config == null || !config.isLoaded()) {
            return bRet;
        }

        // random runs from 0 to 99, and the report goes ahead when nSampleRate is at least random.
        // Example: a rate of 30 proceeds for 31 of the 100 values, and a rate of 99 or more always
        // proceeds.
        int random = (int) (100.0 * Math.random());
        if (nSampleRate < random) {
            return bRet;
        }

        PushLogger.getInstance().log("report action");

        final int MAX_ATTEMPTS = 1;
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            PushLogger.getInstance().log("Attempt #" + i + " to report");

            try {
                if (core.getContext() == null) {
                    core.setContext(context);
                }
                boolean bRet2 = core.setMsgParams(msgId, msgType);
                PushLogger.getInstance().log("report2ServerAction ret = " + bRet2);
                if (bRet2) {
                    return bRet;
                }
            } catch (Exception e) {
                // Ignore.
            }
        }
        bRet = false;

        return bRet;
    }
}
