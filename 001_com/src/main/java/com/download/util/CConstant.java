package com.download.util;

import android.os.Environment;

import com.download.application.DownloadManager;
import com.download.db.DbExecutor;
import com.download.logic.basic.StorageLocator;
import com.download.logic.bean.DownloadInfo;

public final class CConstant {
    
    /**
     * The suffix of the installation dir, including the leader "/".
     */
    public static String apkDirSuffix = "/Downloadapk";

    /**
     * Get The directory where downloaded apks are stored.
     * 
     * @return Directory info.
     */
    public static String getDownloadDir() {
        String tmp = null;

        // The supplier value overrides every other location. Without it, a mounted SD card comes
        // next and then storage type 101. If none applies, tmp stays null and replaceDoubleSlash
        // turns it into an empty string, which gives a relative file path.
        if (! StringUtils.isBlank(DownloadManager.getInstance().getSupplierValue())) {
            tmp = DownloadManager.getInstance().getSupplierValue() + apkDirSuffix;
        } else if (StorageUtils.isSdCardMounted()) {
            tmp = Environment.getExternalStorageDirectory().getPath() + apkDirSuffix;
        } else if (StorageLocator.getStorageDir(101) != null) {
            
            tmp = StorageLocator.getStorageDir(101).getPath() + apkDirSuffix;
        }

        tmp = StringUtils.replaceDoubleSlash(tmp);
        
        return tmp;
    }

    /**
     * Builds the local file path of a download.
     *
     * @param app DownloadInfo 
     * @param type EnumSuffixType 
     * @param flag true to use the given info for the progress, false to load it from the database
     * @return String
     */
    public static String getFilePath(DownloadInfo app, EnumSuffixType type, boolean flag) {
        String tmpStr = null;
        if (app == null || app.getPkname() == null || app.getPkname().equals("")) {
            return tmpStr;
        }
        
        DownloadInfo appinfo = app;
        if (!flag) {
            int appid = app.getAppid();
            // In this mode the progress comes from the stored record, not from the caller's
            // object. A missing record yields null, the same as a missing package name.
            appinfo = (DownloadInfo) DbExecutor.getInstance().dispatch(4, Integer.valueOf(appid), (short) 5, 2);
            if (appinfo == null) {
                return tmpStr;
            }
        }

        String suffix = ".apk";
        if (EnumSuffixType.GET_APK_SUFFIX == type) {
            suffix = ".apk";
        } else if (EnumSuffixType.GET_TEM_SUFFIX == type) {
            suffix = ".tem";
        } else if (EnumSuffixType.GET_SUFFIX_BY_DOWNLOAD_PROGRESS == type) {
            // Only progress exactly 100 counts as finished and gets the .apk suffix; any other
            // value gives .tem.
            if (100 == appinfo.getProgress()) {
                suffix = ".apk";
            } else {
                suffix = ".tem";
            }
        } else {
            suffix = ".apk";
        }

        tmpStr = CConstant.getDownloadDir();
        // The name is always built from the caller's app, not from the database copy. Example:
        // package com.a.b, appid 7, versionCode 12 gives "/com_a_b_7_12.apk" or ".tem" appended to
        // the download directory.
        StringBuffer stringBuffer = new StringBuffer(tmpStr)
                .append("/" + app.getPkname().replace('.', '_'))
                .append("_" + app.appid)
                .append("_" + app.versionCode)
                .append(suffix);
        tmpStr = stringBuffer.toString();
        return tmpStr;
    }

    public enum EnumSuffixType {

    	/** 表示该文件已经下载完成 */
    	GET_APK_SUFFIX,

    	/** 指定该文件的后缀为.tem */
    	GET_TEM_SUFFIX,

    	/** 直观的获取文件的后缀类型,如果下载完成返回.apk 否则放回.tem **/
    	GET_SUFFIX_BY_DOWNLOAD_PROGRESS
    }
}
