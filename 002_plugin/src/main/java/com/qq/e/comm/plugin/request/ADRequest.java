package com.qq.e.comm.plugin.request;

import android.net.Uri;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.ad.ADType;
import com.qq.e.comm.plugin.ad.ADUtil;
import com.qq.e.comm.plugin.error.ClientErrorException;
import com.qq.e.comm.plugin.error.ServerErrorException;
import com.qq.e.comm.plugin.net.Reporter;

import org.json.JSONObject;

/**
 * One ad's run against the ad server (its thread id, type and placement), and the load request
 * made for it.
 */
public final class ADRequest {
    /** The ad server; a test reaches its loopback stand-in through the JVM proxy settings. */
    static final String AD_SERVER = "http://ads.plugin.example";

    private final String threadId;
    private final ADType adType;
    private final String posId;

    public ADRequest(String threadId, ADType adType, String posId) {
        this.threadId = threadId;
        this.adType = adType;
        this.posId = posId;
    }

    public String getThreadId() {
        return threadId;
    }

    public ADType getAdType() {
        return adType;
    }

    public String getPosId() {
        return posId;
    }

    /**
     * Asks the ad server for ads in the background. An answer whose ret is not 0 fails with the
     * server's code; a failed request or unreadable answer fails as a client error.
     */
    public static void load(final ADUtil params, final ADRequest request, final ADLoadCallback callback) {
        GDTADManager manager = GDTADManager.getInstance();
        final String url = Uri.parse(AD_SERVER + "/ad").buildUpon()
                .appendQueryParameter("appid", manager.getAppStatus().getAPPID())
                .appendQueryParameter("posid", params.getPosId())
                .appendQueryParameter("count", String.valueOf(params.getAdCount()))
                .appendQueryParameter("req_type", String.valueOf(params.getRequestType()))
                .appendQueryParameter("result_type", String.valueOf(params.getResultType()))
                .appendQueryParameter("pos_type", String.valueOf(params.getPosType()))
                .appendQueryParameter("tid", request.threadId)
                .appendQueryParameter("did", manager.getDeviceStatus().getDid())
                .appendQueryParameter("conn", String.valueOf(manager.getDeviceStatus().getNetworkType().getConnValue()))
                .build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response;
                try {
                    response = new JSONObject(Reporter.get(url));
                } catch (Exception e) {
                    callback.onFail(new ClientErrorException("ad request failed: " + e, 0));
                    return;
                }
                int ret = response.optInt("ret", -1);
                if (ret == 0) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(new ClientErrorException(new ServerErrorException(response.optString("msg"), ret), ret));
                }
            }
        }, "gdt_load").start();
    }
}
