/*
 * Holds one push message read from a flat JSON object. parseJson copies every top-level field as a
 * string into keyList and values, then lifts known keys into typed fields such as type, priority,
 * time window, auto-open flag, package lists and image urls. After parsing, isWithinTimeRange and
 * matchesInstalledApps decide whether the message applies now and on this device, while getExtra
 * exposes any raw field by key.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 云推送数据模型
 */
public class PushMessage {
    private String pushId;
    private String description;
    private String actionUrl;
    private String iconUrl;
    private String largeIconUrl;
    private String bigPictureUrl;
    private String rawJson = null;
    /**
     * priority and notifyId stay -1 when their keys are absent or empty; a present but unparseable
     * value is given 0 as its fallback.
     */
    private int priority = -1;
    private int notifyId = -1;

    /* 是否自动打开 */
    private boolean autoOpen = false;

    /* 根据包名判断是不是要显示消息：白名单包，黑名单包 */
    protected String[] includePackages = null;
    protected String[] excludePackages = null;

    private String tag = null;
    public boolean enabled = false;
    /** Set when the push SDK already showed the message, so it opens at once. */
    public boolean notified = false;

    /**
     * Keys in the order the JSON iterator returned them; a second parseJson call appends them
     * again, while values simply overwrites.
     */
    private List<String> keyList = new ArrayList<String>();
    private Map<String, String> values = new HashMap<String, String>();
    private MessageType type = null;
    /**
     * Start and end are compared with epoch seconds in isWithinTimeRange; -1 or any value at or
     * below 0 leaves that side open.
     */
    private long startTime = -1;
    private long endTime = -1;

    private int sampleRate = 0;

    public static enum MessageType {
        TYPE_Notify(1),
        TYPE_Pipe(2),
        TYPE_Other(3);
        private int code = 0;

        MessageType(int code) {
            this.code = code;
        }
    }

    /**
     * Returns true only when the string is non-empty and the JSON parses without exception.
     * rawJson is stored before parsing, and fields filled before a failure keep their values, so a
     * false result may leave the object partly filled.
     */
    public boolean parseJson(String msgJson) {
        boolean result = false;
        if (!TextUtils.isEmpty(msgJson)) {
            try {
                rawJson = String.valueOf(msgJson);
                JSONObject obj = new JSONObject(msgJson);
                Iterator<String> keys1 = obj.keys();
                while (keys1.hasNext()) {
                    String key = keys1.next();
                    // Each value is read as a string, so numbers and booleans in the JSON arrive
                    // as their text and are parsed again below.
                    String value = obj.getString(key);
                    keyList.add(key);
                    values.put(key, value);
                }

                // Only "notification" and "inside" set a type; any other value leaves type null,
                // and TYPE_Other is never assigned here.
                String str = values.get(PushKeys.KEY_TYPE);
                if (!TextUtils.isEmpty(str)) {
                    if (str.equals("notification")) {
                        type = MessageType.TYPE_Notify;
                    } else if (str.equals("inside")) {
                        type = MessageType.TYPE_Pipe;
                    }
                }

                str = values.get(PushKeys.KEY_PRIORITY);
                if (!TextUtils.isEmpty(str)) {
                    // The long result is cast to int, so values beyond int range wrap around.
                    priority = (int) NumberParser.parseLongOrDefault(str, 0);
                }

                if (values.containsKey(PushKeys.KEY_NOTIFY_ID)) {
                    str = values.get(PushKeys.KEY_NOTIFY_ID);
                    if (!TextUtils.isEmpty(str)) {
                        notifyId = (int) NumberParser.parseLongOrDefault(str, 0);
                    }
                }

                str = values.get(PushKeys.KEY_START_TIME);
                if (!TextUtils.isEmpty(str)) {
                    startTime = NumberParser.parseLongOrDefault(str, 0);
                }

                str = values.get(PushKeys.KEY_END_TIME);
                if (!TextUtils.isEmpty(str)) {
                    endTime = NumberParser.parseLongOrDefault(str, 0);
                }

                str = values.get(PushKeys.KEY_SAMPLE_RATE);
                if (!TextUtils.isEmpty(str)) {
                    // Stays 0 when the key is missing; 100 is only the fallback handed to the
                    // parser when the key is present.
                    sampleRate = (int) NumberParser.parseLongOrDefault(str, 100);
                }

                str = values.get(PushKeys.KEY_AUTO_OPEN);
                if (!TextUtils.isEmpty(str)) {
                    // Any text other than a case-insensitive "true" turns auto-open off.
                    autoOpen = str.equalsIgnoreCase("true");
                }

                // 解析包含包列表与不包含包列表
                String includes = values.get(PushKeys.KEY_INCLUDE_PACKAGES);
                String excludes = values.get(PushKeys.KEY_EXCLUDE_PACKAGES);

                if (!TextUtils.isEmpty(includes)) {
                    // Splits on commas only, so spaces are kept; e.g. "a, b" gives "a" and " b".
                    includePackages = includes.split(",");
                }

                if (!TextUtils.isEmpty(excludes)) {
                    excludePackages = excludes.split(",");
                }

                str = values.get(PushKeys.KEY_PUSH_ID);
                if (!TextUtils.isEmpty(str)) {
                    pushId = str;
                }

                str = values.get(PushKeys.KEY_TAG);
                if (!TextUtils.isEmpty(str)) {
                    tag = str;
                }

                str = values.get(PushKeys.KEY_DESCRIPTION);
                if (!TextUtils.isEmpty(str)) {
                    description = str;
                }

                str = values.get(PushKeys.KEY_ACTION_URL);
                if (!TextUtils.isEmpty(str)) {
                    actionUrl = str;
                }

                str = values.get(PushKeys.KEY_ICON_URL);
                if (!TextUtils.isEmpty(str)) {
                    iconUrl = str;
                }

                str = values.get(PushKeys.KEY_LARGE_ICON_URL);
                if (!TextUtils.isEmpty(str)) {
                    largeIconUrl = str;
                }

                str = values.get(PushKeys.KEY_BIG_PICTURE_URL);
                if (!TextUtils.isEmpty(str)) {
                    bigPictureUrl = str;
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = false;
        }

        return result;
    }

    public MessageType getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getPushId() {
        return pushId;
    }

    /**
     * Returns the raw string for any top-level key, including ones already lifted into typed
     * fields, or null if the key was absent.
     */
    public String getExtra(String key) {
        return (values != null && values.containsKey(key)) ? values.get(key) : null;
    }

    public String getRawJson() {
        return rawJson;
    }

    /**
     * 获取是否自动打开的标识
     */
    public boolean getAutoOpen() {
        return autoOpen;
    }

    // 判断当前时间是否是startTime与endTime所限定范围内
    public boolean isWithinTimeRange() {
        // Bounds at or below 0 are open and set bounds are exclusive. E.g. start 0, end 1000 is
        // true only while now is before 1000; start 500, end 0 is true once now passes 500; with
        // both set it needs start < now < end.
        boolean rc = false;
        long nowtime = System.currentTimeMillis() / 1000L;
        if ((startTime <= 0 && endTime <= 0) || (startTime <= 0 && endTime > nowtime) || (endTime <= 0 && startTime < nowtime) || (startTime < nowtime && endTime > nowtime))
            rc = true;
        return rc;
    }

    /**
     * 判断已安装的包是否满足消息的包名条件, 判断方法如下：<br>
     * <p/>
     * 遍历 includePackages, 只要有一个无法通过 isPackageInstalled 能检测出包名，返回 false<br>
     * <p/>
     * 遍历 excludePackages, 只要有一个能通过 isPackageInstalled 能检测出包名，返回 false<br>
     * <p/>
     * 所有包均通过检测, 返回 true;
     *
     * @param context 安卓 context
     * @return 当且仅当包名条件均满足时返回 true
     */
    public boolean matchesInstalledApps(Context context) {
        // A null context returns false, so the message counts as not matching.
        boolean result = false;

        if (context != null) {
            boolean m1 = true;
            boolean m2 = true;

            // A missing or empty list imposes no condition, so a message with neither list matches
            // any device.
            if (includePackages != null && includePackages.length > 0) {
                for (String pkg : includePackages) {
                    if (!this.isPackageInstalled(context, pkg)) {
                        m1 = false;
                        break;
                    }
                }
            }

            if (excludePackages != null && excludePackages.length > 0) {
                for (String pkg : excludePackages) {
                    if (this.isPackageInstalled(context, pkg)) {
                        m2 = false;
                        break;
                    }
                }
            }

            result = m1 && m2;
        }

        return result;
    }

    /**
     * Any exception from the package lookup, such as an unknown name, counts as not installed, and
     * so does a null context or package name.
     */
    private boolean isPackageInstalled(Context context, String pkg) {
        boolean result = false;
        if (context != null && pkg != null) {
            result = true;
            try {
                context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_GIDS);
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }
}
