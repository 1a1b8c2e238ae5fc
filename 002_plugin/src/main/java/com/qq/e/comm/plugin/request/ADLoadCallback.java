package com.qq.e.comm.plugin.request;

import com.qq.e.comm.plugin.error.ClientErrorException;

import org.json.JSONObject;

/**
 * Result of an ad load; called on the loading thread.
 */
public interface ADLoadCallback {
    void onSuccess(JSONObject response);

    void onFail(ClientErrorException exception);
}
