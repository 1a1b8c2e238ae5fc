/*
 * Volley error callback for the cloud-message request; it only prints the stack trace, so a
 * failure saves nothing and starts no downloads.
 */
package com.drarivik.news.magicsquare;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {
    final CloudMessageHandler owner;

    ErrorListener(CloudMessageHandler handler) {
        owner = handler;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
    }
}
