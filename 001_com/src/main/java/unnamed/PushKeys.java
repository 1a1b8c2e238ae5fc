/*
 * Names the JSON field keys used in push message payloads as shared string constants. Every plain
 * field is public, static and non-final. The KEY_ constants name the fields by role and copy the
 * plain fields' values when the class initializes. Reassigning a public field afterwards therefore
 * changes that field alone, not its KEY_ copy.
 */
package unnamed;

public class PushKeys {
    public static String fromWhere = "from_where";
    public static String pushNotification = "push_notification";
    public static String msgBox = "msg_box";
    public static String inUrlPush = "in_urlpush";
    public static String inOpenApp = "in_openapp";
    public static String notification = "notification";
    public static String content = "content";
    /**
     * PushDataStore.savePushMessage skips any message whose extra under this key is empty, and
     * stores the value as push_version.
     */
    public static String pushVersion = "pushversion";
    public static String probability = "probability";
    public static String startTime = "starttime";
    public static String endTime = "endtime";
    public static String position = "position";
    public static String channel = "channel";
    public static String action = "action";
    public static String havePkg = "havepkg";
    public static String noPkg = "nopkg";
    public static String section = "section";
    public static String pushId = "pushid";
    public static String reportRatio = "report_ratio";
    public static String delegateDownload = "delegate_download";
    public static String lockScreenShow = "lock_screen_show";
    public static String smallImageUrl = "small_image_url";
    public static String bigImageUrl = "big_image_url";
    public static String notifImageUrl = "notif_image_url";
    public static String notifyId = "notity_id";
    public static String packageName = "packagename";
    public static String className = "classname";
    public static String data = "data";
    public static String data1 = "data1";
    public static String btn1 = "btn1";
    public static String btn2 = "btn2";
    public static String url = "url";
    public static String urlGp = "urlgp";
    public static String urlIcon = "urlicon";
    public static String sePriority = "se_priority";
    public static String seSummary = "se_summary";
    public static String seTitle = "se_title";
    public static String seIsHot = "se_is_hot";
    public static String seUrl = "se_url";
    public static String seUrlType = "se_url_type";
    public static String seShowScale = "se_show_scale";
    public static String seRbtnAct = "se_rbtn_act";
    public static String seFacebookUrl = "se_facebook_url";
    public static String seTwitterUrl = "se_twitter_url";
    public static String seGoogleUrl = "se_google_url";
    public static String seIconUrl = "se_icon_url";
    public static String seTopTitle = "se_top_title";
    public static String seBtn = "se_btn";
    public static String title = "title";
    public static String maxApkVersion = "maxapkversion";
    public static String minApkVersion = "minapkversion";
    public static String targetApkVersion = "targetapkversion";
    public static String md5 = "md5";
    public static String compressed = "compressed";
    public static String bindPermanentNotify = "bind_permanent_notify";

    /**
     * The message fields PushMessage reads. "section" tells a notification from an in-app
     * message, "action" the way a notification opens (1 a URL, 2 a news detail).
     */
    public static final String KEY_TYPE = section;
    /**
     * Uses the same key string as action, so reading the priority reads the action field.
     */
    public static final String KEY_PRIORITY = action;
    public static final String KEY_NOTIFY_ID = notifyId;
    public static final String KEY_START_TIME = startTime;
    public static final String KEY_END_TIME = endTime;
    public static final String KEY_SAMPLE_RATE = reportRatio;
    /**
     * Auto-open is read from the delegate_download field.
     */
    public static final String KEY_AUTO_OPEN = delegateDownload;
    public static final String KEY_INCLUDE_PACKAGES = havePkg;
    public static final String KEY_EXCLUDE_PACKAGES = noPkg;
    public static final String KEY_PUSH_ID = pushId;
    /**
     * The tag is read from the channel field.
     */
    public static final String KEY_TAG = channel;
    public static final String KEY_DESCRIPTION = content;
    public static final String KEY_ACTION_URL = url;
    public static final String KEY_ICON_URL = urlIcon;
    /**
     * The large icon URL comes from small_image_url, not from big_image_url.
     */
    public static final String KEY_LARGE_ICON_URL = smallImageUrl;
    public static final String KEY_BIG_PICTURE_URL = bigImageUrl;
}
