/*
 * Push client built on PushBase that keeps its registration id, apk version code and registration
 * time in PushPreferences. startRegister stamps the time and passes the configured name and key to
 * the SDK; setRegParams and setMsgParams hand reports to worker threads, which call the base class
 * and then post the id or action over HTTP. After a successful id report, device attributes such
 * as manufacturer, country and language are subscribed as topics and replacements are recorded in
 * PushTopicStore.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drarivik.news.util.AppLogger;

import java.util.TimeZone;

/**
 * 小米推送客户端实现，继承自PushBase，集成PushBase实现客户端的注册、消息处理等功能。
 */
public class XiaomiPushClient extends PushBase {

    public XiaomiPushClient() {
        // regTopic stays null until setContext or startRegister loads the stored id;
        // reportRegIdToServer sends it as the old id.
        regTopic = null;
    }

    @Override
    public void setContext(Context context) {
        // The base call comes first because the lookup below reads this.context.
        super.setContext(context);
        //get the Registration Topic(ID) for the device, if there is one
        PushPreferences ps = PushPreferences.getInstance(this.context);
        if (ps != null) {
            regTopic = ps.getRegId();
        }
    }

    /**
     * 注册，重写父类
     */
    @Override
    public void startRegister() {
        // Seconds, not milliseconds, to match the value compared against
        // PushController.getExpireSeconds() in isNeedReport.
        long nowSec = System.currentTimeMillis() / 1000L;
        // 更新store 上次注册时间戳
        PushPreferences ps = PushPreferences.getInstance(context);
        // The time is stored and regTopic refreshed before the config check, so an attempt that
        // returns early still resets the expiry window checked by isNeedReport.
        if (ps != null) {
            ps.setRegisterTime(nowSec);
            regTopic = ps.getRegId();
        }

        PushLogger.getInstance().log("register the Xiaomi push 1");
        PushConfig appconfig = PushConfig.getInstance();

        // Without a config holding both name and key, nothing reaches the SDK.
        if (appconfig == null || appconfig.getName() == null || appconfig.getKey() == null) {
            return;
        }

        PushLogger.getInstance().log("registerPush");
        com.xiaomi.mipush.sdk.b.a(context, appconfig.getName(), appconfig.getKey());
        // A second call gets 0 when push is off in the app prefs and 1 when it is on, and it runs
        // on every registration.
        if (!AppPrefs.isPushEnabled(context)) {
            com.xiaomi.mipush.sdk.b.a(context, 0);
        } else {
            com.xiaomi.mipush.sdk.b.a(context, 1);
        }
    }

    /**
     * 判断是否需要上报注册信息，重写父类
     *
     * @return true : 需要上报注册id至服务器
     * false: 无需上报
     */
    @Override
    public boolean isNeedReport() {
        boolean result = super.isNeedReport();

        long nowtime = System.currentTimeMillis() / 1000L;
        long registertime = getRegisterTime();
        PushLogger.getInstance().log("the time gap=" + (nowtime - registertime));
        // A report is needed if the base class asks for one or the gap since the stored register
        // time exceeds getExpireSeconds; e.g. an expiry of 86400 with register time 1000 and now
        // 90000 gives a gap of 89000, so true. A register time of 0, as given when prefs are
        // unavailable, makes the gap the whole epoch in seconds.
        result = result || (nowtime - registertime > PushController.getExpireSeconds());

        return result;
    }

    /**
     * 是否已经注册，重写父类
     *
     * @return true:已经注册
     */
    @Override
    public boolean isRegistered() {
        PushPreferences ps = PushPreferences.getInstance(context);
        int current_apk_value = ps != null ? ps.getApkVersion() : 0;
        boolean changed = false;
        // Registered only when a reg id is stored and the stored apk version equals the current
        // version code; after an app update the two differ, so this reports false until storeRegId
        // saves the new version.
        if (current_apk_value != DeviceInfo2.getVersionCode(context)) changed = true;

        boolean result = (TextUtils.isEmpty(getRegTopic()) || changed) ? false : true;
        PushLogger.getInstance().log("isRegistered = " + result + " current_apk_value = " + current_apk_value);
        return result;
    }

    /**
     * 获取注册TOPIC，重写父类
     *
     * @return regId 注册id，为空表示未注册或注册失败
     */
    @Override
    public String getRegTopic() {
        // Read from prefs on every call rather than from the cached regTopic field, so it sees ids
        // saved since setContext.
        PushPreferences ps = PushPreferences.getInstance(context);
        String regId = ps != null ? ps.getRegId() : null;
        return regId;
    }

    /**
     * 获取注册的时间
     */
    public long getRegisterTime() {
        PushPreferences ps = PushPreferences.getInstance(context);
        long registertime = ps != null ? ps.getRegisterTime() : 0;
        return registertime;
    }

   /**
     * 上报注册topic相关的参数，重写父类
     */
    @Override
    public boolean setRegParams(RegType type, String topic) {
        // Returns true at once; the real outcome is decided on the worker thread and the result of
        // onRegIdReported is not passed back.
        new RegReportThread(this, type, topic).start();

        return true;
    }

    /**
     * 上报注册topic相关的参数
     */
    final boolean onRegIdReported(RegType type, String topic) {
        PushLogger.getInstance().log("onReportRegID");

        // The base call runs first but its result is replaced by the HTTP report's, which alone
        // decides whether topics are subscribed.
        boolean result = super.setRegParams(type, topic);
        // 直接通过http 来上报注册的id
        result = reportRegIdToServer(type, topic);
        if (result) {
            registerXiaomiTopics();
        }
        return result;
    }

    /**
     * 上报消息相关数据，重写父类
     */
    @Override
    public boolean setMsgParams(String pushid, int action) {
        // 直接上报
        new ActionReportThread(this, pushid, action).start();
        // As with registration, true is returned before the report has been sent.
        return true;
    }

    /**
     * 上报消息相关数据
     */
    boolean handleMsgAction(String pushid, int action) {
        PushLogger.getInstance().log("onReportMsgAction");
        // Only the HTTP report's result is returned; the base call's result is overwritten.
        boolean result = super.setMsgParams(pushid, action);
        result = reportActionToServer(pushid, action); // 直接通过http 来上报pushid相关参数
        return result;
    }

    /**
     * 上报注册topic成功，重写父类
     */
    @Override
    protected void onRegSuccess(RegType type, String sid) {
        PushLogger.getInstance().log("onReportRegIDSuccess type=" + type);
        // 保存到store
        if (type != null && type == RegType.TYPE_Reg) { // 注册
            storeRegId(sid);

        }
    }

    @Override
    protected void onRegFail(RegType type, String sid) {
    }

    @Override
    protected void onMsgSuccess(int action, String pushid) {
    }

    @Override
    protected void onMsgFail(int action, String pushid) {
    }

    /**
     * 保存注册的相关参数到prefs Store中
     */
    public void storeRegId(String regId) {
        PushLogger.getInstance().log("storeRegId");
        if (context != null) {
            PushPreferences ps = PushPreferences.getInstance(context);
            // The timestamp is kept on the object even when prefs are unavailable, and it becomes
            // the regtime sent by later registration reports.
            lastReportTimeSec = System.currentTimeMillis() / 1000L;
            if (ps != null) {
                ps.setRegId(regId);
                ps.setApkVersion(DeviceInfo2.getVersionCode(context));
                ps.setRegisterTime(lastReportTimeSec);
            }
        }
    }

    /**
     * 取消某topic的注册
     */
    private void unsubscribe(String topic) {
        if (!TextUtils.isEmpty(topic)) {
            com.xiaomi.mipush.sdk.b.c(context, topic, null);
        }
    }

    /**
     * 注册某topic
     */
    public void subscribe(final String topic) {
        // Empty topics are skipped, and an invalid one is logged rather than thrown to the caller.
        if (!TextUtils.isEmpty(topic)) {
            // 如果topic是无效的，会抛出IllegalArgumentException
            try {
                com.xiaomi.mipush.sdk.b.b(context, topic, null);
            } catch (IllegalArgumentException e) {
                AppLogger.error("MiPushClient", "subscribe error.");
            }
        }
    }

    /**
     * 将该设备的相关信息作为topic订阅到小米推送：
     * 厂商、MCC、渠道、时区、MNC、国家、语言、版本名
     */
    private void registerXiaomiTopics() {
        PushLogger.getInstance().log("registerXiaomiTopics");
        String currentTopic = "";
        // The store is cleared on every run, so it only describes this run's topic changes, and
        // "all" is subscribed each time.
        PushTopicStore.getInstance().clearTopics();
        subscribe("all");

        //base info:
        PushPreferences ps = PushPreferences.getInstance(context);
        // A missing prefs object reads as "", so each attribute is then treated as never
        // subscribed.
        currentTopic = ps != null ? ps.getString("manufacture_push_topic", "") : "";

        String manufacture_raw = Build.MANUFACTURER;
        // Spaces are stripped, and a null or empty value passes through unchanged and is skipped
        // below.
        String manufacture = TextUtils.isEmpty(manufacture_raw) ? manufacture_raw : manufacture_raw.replace(" ", "");

        // Each attribute follows the same rule: skip it when empty or equal to the saved topic;
        // with no saved topic subscribe the new value, otherwise unsubscribe the saved one only;
        // either way record key, new and old in the store. E.g. nothing saved and manufacturer
        // "Some Brand" subscribes "SomeBrand" and records it with old "".
        if (!TextUtils.isEmpty(manufacture) && !currentTopic.equals(manufacture)) {
            if (currentTopic.equals(""))
                subscribe(manufacture);
            else
                unsubscribe(currentTopic);
            PushTopicStore.getInstance().addTopic("manufacture_push_topic", manufacture, currentTopic);
        }

        // Saved topics under these keys are read here but never written by this class.
        currentTopic = ps != null ? ps.getString("mcc_push_topic", "") : "";
        String mcc = DeviceInfo2.getMcc(context);
        if (!TextUtils.isEmpty(mcc) && !currentTopic.equals(mcc)) {
            if (currentTopic.equals(""))
                subscribe(mcc);
            else
                unsubscribe(currentTopic);
            PushTopicStore.getInstance().addTopic("mcc_push_topic", mcc, currentTopic);
        }

        currentTopic = ps != null ? ps.getString("channel_push_topic", "") : "";
        String channel_raw = DeviceInfo2.getChannel(context);
        String channel = TextUtils.isEmpty(channel_raw) ? channel_raw : channel_raw.replace(" ", "");
        if (!TextUtils.isEmpty(channel) && !currentTopic.equals(channel)) {
            if (currentTopic.equals(""))
                subscribe(channel);
            else
                unsubscribe(currentTopic);
            PushTopicStore.getInstance().addTopic("channel_push_topic", channel, currentTopic);
        }

        currentTopic = ps != null ? ps.getString("timezone_push_topic", "") : "";
        String timezone = TimeZone.getDefault().getID();
        if (!TextUtils.isEmpty(timezone) && !currentTopic.equals(timezone)) {
            if (currentTopic.equals(""))
                subscribe(timezone);
            else
                unsubscribe(currentTopic);
            PushTopicStore.getInstance().addTopic("timezone_push_topic", timezone, currentTopic);
        }
        //operator
        currentTopic = ps != null ? ps.getString("mnc_push_topic", "") : "";
        String mnc = DeviceInfo2.getMnc(context);
        if (!TextUtils.isEmpty(mnc) && !currentTopic.equals(mnc)) {
            if (currentTopic.equals(""))
                subscribe(mnc);
            else
                unsubscribe(currentTopic);
            PushTopicStore.getInstance().addTopic("mnc_push_topic", mnc, currentTopic);
        }

        currentTopic = ps != null ? ps.getString("country_push_topic", "") : "";
        String country = DeviceInfo2.getCountry(context);
        if (!TextUtils.isEmpty(country) && !currentTopic.equals(country)) {
            if (currentTopic.equals(""))
                subscribe(country);
            else
                unsubscribe(currentTopic);
            PushTopicStore.getInstance().addTopic("country_push_topic", country, currentTopic);
        }

        //language
        currentTopic = ps != null ? ps.getString("language_push_topic", "") : "";
        String language = DeviceInfo2.getLanguage(context);
        if (!TextUtils.isEmpty(language) && !currentTopic.equals(language)) {
            if (currentTopic.equals(""))
                subscribe(language);
            else
                unsubscribe(currentTopic);
            PushTopicStore.getInstance().addTopic("language_push_topic", language, currentTopic);
        }

        //apk version name
        currentTopic = ps != null ? ps.getString("apk_version_name_cm_push_topic", "") : "";
        String ver = DeviceInfo2.getApkVersionName(context);
        if (!TextUtils.isEmpty(ver) && !currentTopic.equals(ver)) {
            // Spaces are removed only after the comparison, so the saved topic is compared with
            // the raw version name.
            ver = ver.replace(" ", "");
            if (currentTopic.equals(""))
                subscribe(ver);
            else
                unsubscribe(currentTopic);
            PushTopicStore.getInstance().addTopic("apk_version_name_cm_push_topic", ver, currentTopic);
        }
      }

    /**
     * 上报设备注册相关信息到服务器
     */
    private boolean reportRegIdToServer(RegType type, String regId) {
        PushLogger.getInstance().log("report2OurServerRegID");
        String url;
        // A null type sends nothing and counts as success.
        if (type == null)
            return true;

        // Taken from the cached field, not from prefs, so it is the id loaded at the last
        // setContext or startRegister.
        String old = regTopic;

        if (type == RegType.TYPE_Reg) {
            //不需任何处理
        } else { //取消注册，rid设为null
            // For any type other than TYPE_Reg the new id is dropped, so only the old id can be
            // sent.
            regId = null;
        }
        //判断是否需要上报
        if (TextUtils.isEmpty(regId) && TextUtils.isEmpty(old)) {
            //无需上报
            return true;
        }

        PushConfig appconfig = PushConfig.getInstance();
        if (appconfig == null)
            return false;
        // The value returned by getSecret is used as the request URL.
        url = appconfig.getSecret();

        String base_params = DeviceInfo2.getBaseParams(context);
        StringBuilder reg_params = new StringBuilder();

        if (!TextUtils.isEmpty(regId)) {
            reg_params
                    .append("&regid=")
                    .append(regId);
            PushLogger.getInstance().log("mi report to server reg id:" + regId);
        }

        // The old id is added only when it differs, so re-reporting an unchanged id "N" sends just
        // "&regid=N" before the time.
        if (!TextUtils.isEmpty(old) && !old.equals(regId)) {
            reg_params
                    .append("&oregid=")
                    .append(old);
            PushLogger.getInstance().log("mi report to server old reg id:" + old);
        }

        reg_params.append("&regtime=")
                .append(lastReportTimeSec);

        // Example: base params followed by "&regid=N&oregid=O&regtime=1700000000" when both ids
        // are present and differ.
        String str = base_params + reg_params.toString();
        PushLogger.getInstance().log(str);
        PushHttpClient httpclient = new PushHttpClient();
        return httpclient.send(url, null, regCallback, str);

    }

    /**
     * 上报设备消息相关信息到服务器
     */
    private boolean reportActionToServer(String pushid, int action) {
        PushLogger.getInstance().log("report2OurServerAction");
        // An action of 0 or below is not reported and counts as success.
        if (action > 0) {
            String rid = getRegTopic();
            // Without a stored reg id or a push id there is nothing to attach the action to, so
            // true is returned and nothing is sent.
            if (TextUtils.isEmpty(rid)) {
                return true;
            }
            if (TextUtils.isEmpty(pushid)) {
                return true; //空的消息id 没必要上报
            }

            PushConfig appconfig = PushConfig.getInstance();
            if (appconfig == null)
                return false;
            // The value returned by getToken is used as the request URL.
            String url = appconfig.getToken();

            String push_params = DeviceInfo2.getActionBaseParams(context);
            StringBuilder params = new StringBuilder();
            params.append("&regid=")
                    .append(rid);

            params.append("&pushid=")
                    .append(pushid);
            // E.g. reg id R, push id P and action 2 append "&regid=R&pushid=P&action=2" to the
            // base action params.
            params.append("&action=").append(action);
            String str = push_params + params.toString();
            PushLogger.getInstance().log("mi report to server action:" + str);
            PushHttpClient httpclient = new PushHttpClient();
            return httpclient.send(url, null, msgCallback, str);
        }
        return true;
    }

}
