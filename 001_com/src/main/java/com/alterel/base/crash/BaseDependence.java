/*
 * Defines the hooks the crash handler uses for app state, storage paths, feedback throttling, root
 * checks and ending the process, plus a few concrete lookups built on Android's PackageManager and
 * settings. MyCrashHandler holds one subclass instance in a static field set through
 * initCrashHandler, and reads it while building logs and while deciding whether to send feedback
 * or kill the process. getAndroidID and getVersionName swallow lookup failures, returning an empty
 * string or null instead of throwing.
 */
package com.alterel.base.crash;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * @Description: 依赖的外部接口
 */
public abstract class BaseDependence {
    
    // for statistic
    public abstract long GetAppStartTime ();
    public abstract int GetActivityNumber ();
    public abstract String GetForegroundActName ();
    /**
     * Written as the procname device-info entry and sent as proc_name in the dump key query.
     */
    public abstract String GetProcName ();
    /**
     * Still consulted despite the annotation: when it returns false, MyCrashHandler skips
     * mirroring the trace into DebugLog.
     */
    @Deprecated
    public abstract boolean IsUIProcess();
    @Deprecated
    public abstract boolean IsServiceProcess ();
    @Deprecated
    public abstract boolean isHasGmail (Context context);
    @Deprecated
    public abstract void reportProbeExpToInfoC (final int typeSignal, final int signo, final String tagSignalStack);
    
    /**
     * Reads the ANDROID_ID key through the Settings.System accessor inside a try, so any
     * exception, including one from a null context, yields the empty string instead of
     * propagating.
     */
    public String getAndroidID (Context context) {
        String androidId = "";
        try
        {
            androidId = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        catch (Exception e)
        {
        }
        return androidId;
    }
    /**
     * Returns the label of the default HOME activity, or null when the context, the package
     * manager or the resolved package name is missing.
     */
    public String getCurrentLaucherName(Context context)
    {
        String laucherName = null;
        if (context != null)
        {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null)
            {
                Intent localIntent = new Intent("android.intent.action.MAIN");
                localIntent.addCategory("android.intent.category.HOME");
                
                //  The flag MATCH_DEFAULT_ONLY, you can find out which activities in the system are marked as the default Home activity
                ResolveInfo localResolveInfo = packageManager.resolveActivity(localIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if ((localResolveInfo != null) && (localResolveInfo.activityInfo != null) && (localResolveInfo.activityInfo.packageName != null))
                {
                    // A package of "android" means the platform itself resolved the intent rather
                    // than a launcher app, typically its chooser when no default home is set; that
                    // case gives an empty string, distinct from null.
                    if (localResolveInfo.activityInfo.packageName.equals("android"))
                    {
                        laucherName = "";
                    }
                    else
                    {
                    	laucherName = localResolveInfo.activityInfo.loadLabel(packageManager).toString();
                    }
                }
            }
        }
        return laucherName;
    }
    public String getPkgName (Context context) {
        return context.getPackageName();
    }
    public abstract Context getContext ();
    
    public abstract boolean checkRoot ();
    public abstract boolean isMobileRoot ();
    
    public abstract void clearDbFiles ();
    /**
     * MyCrashHandler appends "dump/", "anr/" and similar names directly to this value, so it must
     * end with a path separator.
     */
    public abstract String getFileSavePath ();
    
    
    public abstract void onFinishReport ();
    
    // crash feedback interface
    public abstract boolean isAllowAccessNetwork (Context context);
    @Deprecated
    public abstract long GetLastUpdateDbTime ();
    public abstract void onAppFinish ();
    /**
     * A true result makes MyCrashHandler call killMyself instead of chaining to the earlier
     * handler; it is invoked at most once per ten-minute feedback interval.
     */
    public abstract boolean onCrashFeedback (Context context, String msg, String dumpKey);
    /**
     * Epoch milliseconds; the handler compares it with the current time and stores the current
     * time after every feedback attempt.
     */
    public abstract long getLastCrashFeedbackTime ();
    public abstract void setLastCrashFeedbackTime (long time);
    public abstract long getLastBugFeedTime ();
    public abstract void setLastBugFeedTime (long time);
    public abstract int getLastBugFeedCount ();
    public abstract void setLastBugFeedCount (int nBugNum);
    public abstract String getCrashKey ();
    public abstract String getLogFileName ();
    public abstract String getLogTagName ();
    public abstract String getSQLiteDatabaseVersion ();
    public abstract String getVIP_Assert ();
    public abstract int getDataVersionInt ();
    public abstract int getVersionCode (Context context);
    public abstract int getVERSION_CODE ();
    public abstract void saveRecentCrashTime (long time);
    
    public abstract String getChannelIdString();
    
    public abstract void killMyself ();

    @Deprecated
    public abstract String getDB_NAME_COMMON ();

	/**
	 * The ComponentName only serves to get the context's package name; the result looks like
	 * "2.1(210)", or null if the lookup throws.
	 */
	public String getVersionName(Context context) {
		ComponentName componentName = new ComponentName(context,
				context.getClass());
		String version = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					componentName.getPackageName(), 0);
			version = info.versionName + "(" + info.versionCode + ")";
		} catch (Exception e) {
		}
		return version;
	}

}
