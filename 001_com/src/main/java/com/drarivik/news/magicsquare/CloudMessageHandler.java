/*
 * Fetches cloud messages about app updates, start-page images and a domain list, turning each item
 * into a stored download record or a preference. setContext must come first; fetchCloudMessages
 * then opens the database and queues the request. The success listener hands the body to
 * parseResponse and then restarts downloads through the shared database field. The static helpers
 * read stored records back, checking the file's MD5 and, for sections, the date window before
 * returning a path.
 */
package com.drarivik.news.magicsquare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.magicsquare.db.DownloadColumn;
import com.drarivik.news.magicsquare.db.DownloadDatabase;
import com.drarivik.news.util.AppInfoUtil;
import com.drarivik.news.util.DeviceInfo;
import com.drarivik.news.util.DisplayUtil;
import com.drarivik.news.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DateUtils;
import unnamed.FileMd5Utils;
import unnamed.FileSizeUtils;
import unnamed.NetworkRequest;
import unnamed.PrefsManager;
import unnamed.RequestQueueHolder;

public class CloudMessageHandler {
    /**
     * Null until setContext is called; the instance methods all read it.
     */
    private Context context = null;
    /**
     * Set only by fetchCloudMessages and read by ResponseListener after parsing, so parseResponse
     * needs a fetch first to have somewhere to save.
     */
    DownloadDatabase database = null;
    
     public void setContext(Context context){
    	 this.context = context;
     }

    /**
     * Sends the literal text "null" for a null or empty value, so no parameter goes out empty.
     */
    private String valueOrNull(String v) {
        return TextUtils.isEmpty(v) ? "null" : v;
    }

    /**
     * Resolution joins width and height, e.g. a 1080 by 1920 screen gives "1080 x 1920"; version
     * is always "1".
     */
    private Map<String, Object> buildParams() {
        String resolution = new String();
        Map<String, Object> map = new HashMap<String, Object>();
        resolution = String.format("%d x %d", new Object[]{Integer.valueOf(DisplayUtil.getScreenWidth(this.context)), Integer.valueOf(DisplayUtil.getScreenHeight(this.context))});
        map.put("lan", valueOrNull(DeviceInfo.getLanguage(this.context)));
        map.put("apkversion", valueOrNull(AppInfoUtil.getVersionName(this.context)));
        map.put("channelid", valueOrNull(AppInfoUtil.getChannelId(NewsApplication.getInstance()) + ""));
        map.put("mcc", valueOrNull(DeviceInfo.getMcc(this.context)));
        map.put("version", "1");
        map.put("osversion", valueOrNull(DeviceInfo.getOsVersion()));
        map.put("pkg", valueOrNull(AppInfoUtil.getPackageName(this.context)));
        map.put("aid", valueOrNull(DeviceInfo.getAndroidId(this.context)));
        map.put("device", valueOrNull(DeviceInfo.getDeviceModel()));
        map.put("resolution", resolution);
        map.put("mem_size", valueOrNull(DeviceInfo.getMemorySize(this.context)));
        return map;
    }
    
    
    /**
     * Any error other than "0", including a missing one, drops the whole response. Each item's
     * key_value is itself a JSON string parsed again, and func_type picks the handler: 1, 3 or 4,
     * with any other value ignored. The loop runs count times, and an item that throws ends the
     * loop inside the try, keeping the items already saved.
     */
    final void parseResponse(String str) {
        try {
            JSONObject o = new JSONObject(str);
    
            if (!o.optString("error").equals("0")) return;
            int count = o.optInt("count");
            if (count > 0) {
                JSONArray data = o.optJSONArray("data");
                for (int i = 0; i < count; ++i) {
                    JSONObject object = data.getJSONObject(i);
                    int functionType = object.optInt("func_type");
                    JSONObject current = new JSONObject(object.optString("key_value"));
                    switch (functionType) {
                    case 1:
                        handleUpdate(current);
                        break;
                    case 3:
                        saveApkDownload(current);
                        break;

                    case 4:
                        handleSectionConfig(object, current);
                        break;
                    }
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  

    /**
     * Creates the database before queuing because the response listener uses it; last_run_detect
     * is saved before sending, so it records the attempt even if the request fails.
     */
    public void fetchCloudMessages() {
        PrefsManager manage = PrefsManager.getInstance(this.context);
        database = new DownloadDatabase(NewsApplication.getInstance());
        // 当前时间
        manage.putLong("last_run_detect", System.currentTimeMillis());
        // 加入队列
        NetworkRequest cr = ((NetworkRequest.RequestBuilder) ((NetworkRequest.RequestBuilder) ((NetworkRequest.RequestBuilder) new NetworkRequest.RequestBuilder().setUrl("http://www.news-cloud.example/api/GetCloudMsgAdv")
                .setMethod(1)).setParams(buildParams()))
            .setListener(new ResponseListener(this))
            .setErrorListener(new ErrorListener(this)))
            .build();
        RequestQueueHolder.getInstance(this.context).addRequest(cr);
    }

    /**
     * A missing version reads as 0; onUpdateAvailable runs only for a version above the installed
     * code with a non-empty url.
     */
    private void handleUpdate(JSONObject object) {
        int version = object.optInt("version", 0);
        String url = object.optString("url");
        if (((long) version) > AppInfoUtil.getVersionCode(this.context) && !TextUtils.isEmpty(url)) {
            onUpdateAvailable(version, url);
        }
    }

    // 暂不处理新版本通知
    private void onUpdateAvailable(int version, String url) {
    }

    /**
     * Stores a newer apk under segment "apk" with dates and both flags 0; an older or equal
     * version leaves any existing record unchanged.
     */
    private void saveApkDownload(JSONObject info) {
        int version = info.optInt("version");
        String url = info.optString("url");
        String content = info.optString("content");
        String md5 = info.optString("md5");

        if (version > AppInfoUtil.getVersionCode(NewsApplication.getInstance())) {
       
            database.saveDownload("apk", url, version, md5, content, 0, 0, 0, 0);
        }
    }

    /**
     * The section name comes from the outer item, the fields from its parsed key_value. Start
     * pages 1 to 5 are saved under their own name unless endtime is before today's date number; an
     * endtime equal to today still saves. cp_domain overwrites DOMAIN_URLS with the raw urls
     * string; other sections are ignored.
     */
    private void handleSectionConfig(JSONObject item, JSONObject data) {
        String segment = item.optString("section");
        if (!TextUtils.isEmpty(segment)) {
            if (segment.equals("newstart_page1") || segment.equals("newstart_page2") || segment.equals("newstart_page3") || segment.equals("newstart_page4") || segment.equals("newstart_page5")) {
                String url = data.optString("logo_url");
                String md5 = data.optString("md5");
                int version = data.optInt("version");
                int startDate = data.optInt("starttime");
                int endDate = data.optInt("endtime");
                if (endDate >= DateUtils.getCurrentDateNumber()) {
                    database.saveDownload(segment, url, version, md5, "", startDate, endDate, 0, 0);
                }
            } else if(segment.equals("cp_domain")){
                String urls = data.optString("urls");
                PrefsManager pre = PrefsManager.getInstance(context);
                pre.putString("DOMAIN_URLS", urls);
            }
            
        }
    }


    /**
     * Formats the stored apk version with StringUtil.formatVersionCode; null without an apk
     * record, and the file itself is not checked.
     */
    public static String getApkSizeText(Context context) {
        DownloadColumn column = new DownloadDatabase(context).getDownload("apk");
        if (column != null) {
            return StringUtil.formatVersionCode((int) column.getVersion());
        }
        return null;
    }

    /**
     * Returns a path only when the apk record exists, the file is present and its MD5 matches the
     * stored one ignoring case; otherwise null.
     */
    public static String getApkPath(Context context) {
        DownloadColumn column = new DownloadDatabase(context).getDownload("apk");
        if (column != null && FileSizeUtils.fileExists(column.getPathFile()) && FileMd5Utils.md5OfPath(column.getPathFile()).equalsIgnoreCase(column.getMd5())) {
            return column.getPathFile();
        }
        return null;
    }


    public static String getApkContent(Context context) {
        DownloadColumn column = new DownloadDatabase(context).getDownload("apk");
        if (column != null) {
            return column.getContent();
        }
        return null;
    }

    /**
     * True when the stored apk version exceeds the installed code, whether or not the file has
     * been downloaded.
     */
    public static boolean isApkUpdateAvailable(Context context) {
        DownloadColumn column = new DownloadDatabase(context).getDownload("apk");
        if (column != null && ((long) column.getVersion() > AppInfoUtil.getVersionCode(context))) {
            return true;
        }
        return false;
    }

    /**
     * Skips an empty path or a missing file; otherwise opens the file as a package archive through
     * a VIEW intent.
     */
    public static void installApk(Context context, String path) {
        if (!TextUtils.isEmpty(path) && FileSizeUtils.fileExists(path)) {
            Uri uri = Uri.fromFile(new File(path));
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(268435456);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same argument order as restartDownloads, passing true for both flag values; nothing
     * happens without an apk record.
     */
    public static void startApkDownload(Context context) {
        DownloadColumn column = new DownloadDatabase(context).getDownload("apk");
        if (column != null) {
            DownloadService.bindAndDownload(context, "apk", column.getUrl(), column.getMd5(), true, true);
        }
    }

    /**
     * Returns a path only when today falls within the record's start and end, both inclusive, and
     * the file exists with a matching MD5; otherwise null.
     */
    public static String getDownloadPath(Context context, String segment) {
        DownloadColumn column = new DownloadDatabase(context).getDownload(segment);
        if (column != null && column.getValidifyStart() <= DateUtils.getCurrentDateNumber() && column.getValidifyEnd() >= DateUtils.getCurrentDateNumber() && FileSizeUtils.fileExists(column.getPathFile()) && FileMd5Utils.md5OfPath(column.getPathFile()).equalsIgnoreCase(column.getMd5())) {
            return column.getPathFile();
        }
        return null;
    }
}
