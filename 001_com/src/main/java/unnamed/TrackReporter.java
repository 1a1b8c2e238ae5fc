/*
 * Builds a GET URL from URL-encoded query parameters, sends it on an AsyncTask, and reports the
 * outcome to the SDK's intent handler. The constructor seeds regid from shared preferences, pushid
 * from its argument, and the shared aid and apkversion entries. send adds action, builds the URL
 * on the calling thread and starts a SendTask. A response whose JSON code field is "0" counts as
 * success; any other code, or an exception, is reported as a failure.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackReporter {

    protected String baseUrl = "http://tracker.example/rpc/taskback/gcm/?";
    /**
     * Keyed by parameter name, each value already holds the whole "name=encoded" pair, so setting
     * a name again replaces it. buildUrl joins the values in HashMap order, which is not fixed.
     */
    protected Map<String, String> params = new HashMap<String, String>();

    private SharedPreferences prefs;
    /**
     * Shared by all instances; each constructor fills it and then copies it.
     */
    private static Map<String, String> commonParams = new HashMap<String, String>();
    private Context context;

    public static String codeOne = "1";
    public static String codeTwo = "2";

    public TrackReporter(Context context, String pushId) {

        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference yields an empty token, so the URL carries "regid=".
        this.setRegId(prefs.getString("GCM_Token", ""));
        this.setPushId(pushId);
        putEncoded(commonParams, "aid", NewsSdk.INSTAMCE.getRequestConfig().getAid(context));
        putEncoded(commonParams, "apkversion", NewsSdk.INSTAMCE.getRequestConfig().getApkVersion(context));
        this.params.putAll(commonParams);

    }

    public void setRegId(String regId){
        addParam("regid", regId);
    }

    public void setPushId(String pushId){
        addParam("pushid", pushId);
    }

    public void setAction(String action){
        addParam("action", action);
    }

    protected TrackReporter addParam(String name, String value) {
        if(value == null){
            value = "";
        }
        putEncoded(params, name, value);
        return this;
    }

    /**
     * Example: key pushid and value "a b" store "pushid=a+b". If UTF-8 encoding failed, only
     * "pushid=" would be stored.
     */
    protected static void putEncoded(Map<String, String> target, String key, String value) {
        final StringBuilder sb = new StringBuilder();
        sb.append(key).append("=");
        try {
            sb.append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        target.put(key, sb.toString());
    }

    public String buildUrl() {
        final StringBuilder result = new StringBuilder();
        final String base = baseUrl.trim();
        result.append(base);
        // "/?" is appended only when the trimmed base does not already end with it, so a base
        // ending in "?" without the slash still gets "/?" added.
        if (!base.endsWith("/?")) {
            result.append("/?");
        }

        if (!params.isEmpty()) {
            result.append(TextUtils.join("&", params.values()));
        }
        return result.toString();
    }

    public void send(String action) {
        this.setAction(action);
        // AsyncTask.execute must be called on the main thread.
        new SendTask().execute(new String[]{buildUrl()});
    }

    class SendTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return doRequest((String[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onResult((Boolean)o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Both report calls receive a time derived from the stamp taken just before the request,
         * together with the SDK's extra parameters.
         */
        protected Boolean doRequest(String... params) {
            TimestampedMillis from = new TimestampedMillis();
            from.setToNow();
            try {
                String res = HttpHelper.doGet(params[0]);
                JSONObject json = new JSONObject(res);
                if (json != null) {
                    if ("0".equals(json.optString("code"))) {
                        DebugLog.logPush("[cm track server result] success" + res);
                        NewsSdk.INSTAMCE.getIntentHandler().reportSuccess(baseUrl, (int) from.invertFromNow().getMillis(),NewsSdk.INSTAMCE.getExtraParams());
                    } else {
                        DebugLog.logPush("[cm track server result] fail" + res);
                        NewsSdk.INSTAMCE.getIntentHandler().reportFailure(baseUrl, (int) from.invertFromNow().getMillis(), res, NewsSdk.INSTAMCE.getExtraParams());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Network and JSON parse failures land here and are reported with the exception
                // message, but only when an intent handler is set.
                if(NewsSdk.INSTAMCE.getIntentHandler() != null){
                    NewsSdk.INSTAMCE.getIntentHandler().reportFailure(baseUrl, (int) from.invertFromNow().getMillis(), e.getMessage(), NewsSdk.INSTAMCE.getExtraParams());
                }
            }
            return false;
        }

        /**
         * Empty hook for subclasses, run on the main thread with doRequest's result.
         */
        protected void onResult(Boolean res) {
        }

    }

}
