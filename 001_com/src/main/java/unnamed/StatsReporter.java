/*
 * Records usage events as rows in named hot_* tables through one lazily created ReportClient. Each
 * report method gets the shared client, creates a ReportEvent for its table, and puts a uptime2
 * timestamp in seconds along with the call's fields before sending it. The first report of any
 * kind creates the client, starts it with a ReportEnvironmentImpl built from that call's context,
 * and registers it with the news SDK. start() sends the application-start row with the type stored
 * by setReportType, so setReportType has to run first or the source is 0.
 */
package unnamed;

import android.content.Context;

public class StatsReporter {
    /**
     * Defaults to 0 and is read only by start().
     */
    private static int reportType;

    /**
     * Only stores the type for a later start(); nothing is sent here.
     */
    public static void setReportType(Context context, int type) {
        reportType = type;
    }

    /**
     * Starts the shared client and reports the application start with the type set before.
     */
    public static void start(Context context) {
        reportAppStart(context, reportType);
    }

    /**
     * This table gets only the timestamp.
     */
    public static void reportActSession(Context context) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_act_s");
        event.put("uptime2", currentTimeSeconds());
        event.report();
    }

    /**
     * stayTime is sent exactly as the caller passes it; no unit conversion happens here.
     */
    public static void reportStart(Context context, int stayTime) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_start");
        event.put("uptime2", currentTimeSeconds());
        event.put("staytime", stayTime);
        event.report();
    }

    public static void reportHomepage(Context context, int homepageClick, boolean pushState, int upgradeSource,
            int myCollect) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_homepage");
        event.put("uptime2", currentTimeSeconds());
        // qqgroup_click is always 0 here. The other fields come from the arguments, and pushState
        // is put as a boolean.
        event.put("qqgroup_click", 0);
        event.put("homepage_click", homepageClick);
        event.put("push_state", pushState);
        event.put("upgrade_source", upgradeSource);
        event.put("mycollect", myCollect);
        event.report();
    }

    public static void reportLogin(Context context, int loginSource, int logoutClick) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_log");
        event.put("uptime2", currentTimeSeconds());
        event.put("login_source", loginSource);
        event.put("logout_click", logoutClick);
        event.report();
    }

    /**
     * Called directly or through start(); each call sends its own row, so calling both sends two
     * rows.
     */
    public static void reportAppStart(Context context, int source) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_application_start");
        event.put("uptime2", currentTimeSeconds());
        event.put("source", source);
        event.report();
    }

    public static void reportListNoData(Context context, int channelId, int refreshType, int noDataType) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_listnodata");
        event.put("uptime2", currentTimeSeconds());
        event.put("channel_id", channelId);
        event.put("refreshtype", refreshType);
        event.put("nodatatype", noDataType);
        event.report();
    }

    public static void reportCreateIcons(Context context) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_createicons");
        event.put("uptime2", currentTimeSeconds());
        event.report();
    }

    /**
     * The network type is read fresh on every call, while vga and dpi come from values cached for
     * the whole process.
     */
    public static void reportActivity(Context context, int source) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_act");
        event.put("uptime2", currentTimeSeconds());
        String networkType = com.drarivik.news.util.NetworkUtil.getNetworkType(context);
        event.put("net", networkType);
        String vga = getVga(context);
        event.put("vga", vga);
        String dpi = getDpi(context);
        event.put("dpi", dpi);
        event.put("source", source);
        event.report();
    }

    public static void reportChannelShow(Context context, int channelId, int stayTime, int refreshUp, int refreshDown,
            int clickSource) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_channelshow");
        event.put("uptime2", currentTimeSeconds());
        String networkType = com.drarivik.news.util.NetworkUtil.getNetworkType(context);
        event.put("net", networkType);
        event.put("channel_id", channelId);
        event.put("staytime", stayTime);
        event.put("refresh_up", refreshUp);
        event.put("refresh_down", refreshDown);
        event.put("clicksource", clickSource);
        // refresh_click is always 0 here.
        event.put("refresh_click", 0);
        event.report();
    }

    public static void reportDialog(Context context, int dialogType, int value) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_dialog");
        event.put("uptime2", currentTimeSeconds());
        String networkType = com.drarivik.news.util.NetworkUtil.getNetworkType(context);
        event.put("net", networkType);
        event.put("dialogtype", dialogType);
        event.put("value", value);
        event.report();
    }

    public static void reportNewsShow(Context context, String channelId, String source, String categoryId,
            String newsId, int isClick, int newsType) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_newshow");
        event.put("uptime2", currentTimeSeconds());
        String networkType = com.drarivik.news.util.NetworkUtil.getNetworkType(context);
        event.put("net", networkType);
        // buttontype and value are always 0, and listtype is always 1.
        event.put("buttontype", 0);
        event.put("value", 0);
        event.put("listtype", 1);
        event.put("channel_id", channelId);
        event.put("source", source);
        event.put("category_id", categoryId);
        event.put("news_id", newsId);
        event.put("isclick", isClick);
        event.put("newstype", newsType);
        event.report();
    }

    /**
     * The twenty arguments after context map one-to-one onto fields. Several neighbouring ints,
     * such as weixin, circle and qq, would still compile if swapped, so argument order has to be
     * checked at each call site.
     */
    public static void reportNewsDetail(Context context, String categoryId, String newsId, int clickSource,
            int stayTime, int completeDegree, int writeClick, int fixClick, String intent, String flip,
            String channelId, int publish, int collect, int collectCancel, long loadingTime, int weixin,
            int circle, int qq, int newsType, String domainName, int isDoubleClick) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_newsdetail");
        event.put("uptime2", currentTimeSeconds());
        String networkType = com.drarivik.news.util.NetworkUtil.getNetworkType(context);
        event.put("net", networkType);
        // Every field from buttontype through fullreplay is sent as the constant 0 in each row.
        event.put("buttontype", 0);
        event.put("value", 0);
        event.put("halfscreentime", 0);
        event.put("fullscreentime", 0);
        event.put("play", 0);
        event.put("pause", 0);
        event.put("fullscreen", 0);
        event.put("halfscreen", 0);
        event.put("progressbar", 0);
        event.put("lockscreen", 0);
        event.put("unlockscreen", 0);
        event.put("neterror", 0);
        event.put("halfresultpage", 0);
        event.put("fullresultpage", 0);
        event.put("halfreplay", 0);
        event.put("fullreplay", 0);
        event.put("category_id", categoryId);
        event.put("newsid", newsId);
        event.put("clicksource", clickSource);
        event.put("staytime", stayTime);
        event.put("completedegree", completeDegree);
        event.put("writeclick", writeClick);
        event.put("fixclick", fixClick);
        event.put("intent", intent);
        event.put("flip", flip);
        event.put("channel_id", channelId);
        event.put("publish", publish);
        event.put("collect", collect);
        event.put("collect_concel", collectCancel);
        // loadingTime is put as a long, unconverted.
        event.put("loadingtime", loadingTime);
        event.put("weixin", weixin);
        event.put("circle", circle);
        event.put("qq", qq);
        event.put("newstype", newsType);
        event.put("domainname", domainName);
        event.put("isdoubleclick", isDoubleClick);
        event.report();
    }

    public static void reportChannelChoose(Context context, int channelId) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_start_channelchoose");
        event.put("uptime2", currentTimeSeconds());
        event.put("channelid", channelId);
        event.report();
    }

    public static void reportImageDetail(Context context, String newsId, String categoryId, int stayTime, int save,
            int slide) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_imagedetail");
        event.put("uptime2", currentTimeSeconds());
        event.put("buttontype", 0);
        event.put("value", 0);
        event.put("news_id", newsId);
        event.put("category_id", categoryId);
        event.put("staytime", stayTime);
        event.put("save", save);
        event.put("slide", slide);
        event.report();
    }

    public static void reportNewsDetailClick(Context context, String newsId, String categoryId, int button,
            int buttonValue) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_newsdetail_click");
        event.put("uptime2", currentTimeSeconds());
        event.put("newsid", newsId);
        event.put("category_id", categoryId);
        event.put("button", button);
        event.put("buttonvalue", buttonValue);
        event.report();
    }

    public static void reportAppClick(Context context, int button, String buttonValue) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_appcilck");
        event.put("uptime2", currentTimeSeconds());
        event.put("button", button);
        event.put("buttonvalue", buttonValue);
        event.report();
    }

    public static void reportPushView(Context context, String newsId, int click) {
        ReportClient reporter = getReporter(context);
        ReportEvent event = new ReportEvent(reporter, "hot_push_view");
        event.put("newsid", newsId);
        event.put("uptime2", currentTimeSeconds());
        event.put("click", click);
        event.report();
    }

    /**
     * Truncates to whole seconds, so 5999 ms gives 5. The int cast wraps once the seconds value
     * passes 2147483647.
     */
    private static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static ReportClient reporter;
    /**
     * synchronized so that concurrent first reports create and start only one client. The first
     * caller's context seeds the environment, which keeps only its application context.
     */
    private synchronized static ReportClient getReporter(Context context) {
        if (reporter == null) {
            reporter = new ReportClient();
            ReportClient reportClient = reporter;
            ReportEnvironmentImpl env = new ReportEnvironmentImpl(context);
            // The client is started inside this synchronized block before any caller can get it,
            // so no event goes to a client that has not started.
            reportClient.start(env);
            // The news SDK's table reports (newsindia_*) go through the same client.
            NewsSdk.INSTAMCE.setReporter(reportClient);
        }
        return reporter;
    }

    /**
     * A row of one of the hot_* tables, sent through the shared client.
     */
    private static class ReportEvent extends ReportBase {
        /**
         * Each event holds the client it was created with, so report() needs no lookup.
         */
        private final ReportClient client;

        ReportEvent(ReportClient client, String table) {
            super(table);
            this.client = client;
        }

        /**
         * Each event in this class is created, filled and sent once.
         */
        void report() {
            client.report(this);
        }
    }

    /**
     * Screen resolution, fetched on first use and then kept for the process lifetime.
     */
    private static String vga;
    private synchronized static String getVga(Context context) {
        if (vga == null) {
            vga = com.drarivik.news.util.DeviceInfo.getResolution(context);
        }
        return vga;
    }

    private static String dpi;
    /**
     * The density is stored as its decimal text once; for example, 480 becomes "480".
     */
    private synchronized static String getDpi(Context context) {
        if (dpi == null) {
            int dp = com.drarivik.news.util.DeviceInfo.getDensityDpi(context);
            dpi = String.valueOf(dp);
        }
        return dpi;
    }
}
