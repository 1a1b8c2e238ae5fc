/*
 * Parses a news-list JSON reply into a header and a list of ONews items, which it keeps for
 * callers. fromJson reads the header first and stops if the header reports failure. Otherwise it
 * tags the header with the scenario given earlier through scenario(s) and stamps every item with
 * the header's stime. So scenario(s), and setEnableDebug(true) if the raw text should be kept,
 * must be called before fromJson.
 */
package com.cmcm.onews.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Log2;

public class ONewsResponse implements ITransformer {

    ONewsScenario scenario = null;

    ONewsResponseHeader header = new ONewsResponseHeader();
    List<ONews> newsList = new ArrayList<ONews>();
    private String mReponseJson;
    private boolean enableDebug = false;

    public void scenario(ONewsScenario s) {
        scenario = s;
    }

    public ONewsScenario scenario() {
        return scenario;
    }

    @Override
    public void fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The raw text is kept only while debug is on; otherwise getReponseJson keeps returning
        // null.
        if (enableDebug) {
            mReponseJson = json;
        }
        try {
            JSONObject jobject = new JSONObject(json);

            header.fromJSONObject(jobject);
            // When ret is nonzero, no items are added and the header gets no scenario.
            if (!header.success())
                return;

            header.scenario(scenario);

            if (jobject.has("data")) {
                JSONArray jarray = jobject.getJSONArray("data");
                // Items are appended, so a second fromJson call adds to the same list. A
                // JSONException partway through the array leaves the items parsed before it in
                // place, and the exception is only printed.
                for (int i = 0; i < jarray.length(); i++) {
                    ONews onews = new ONews();
                    onews.fromJSONObject(jarray.getJSONObject(i));
                    onews.stime(header.stime());
                    newsList.add(onews);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ONewsResponseHeader header() {
        return header;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[ONewsResponse]").append("\n");

        StringBuilder b = new StringBuilder();
        b.append("* HEADER: " + header).append("\n");
        for (ONews n : newsList) {
            b.append(n.toString(0)).append("\n");
        }
        builder.append(Log2.format(null, b.toString(), 2));

        return builder.toString();
    }

    public List<ONews> newsList() {
        return newsList;
    }

    public void newsList(List<ONews> list) {
        newsList = list;
    }

    public void setEnableDebug(boolean enable) {
        enableDebug = enable;
    }

    public String getReponseJson() {
        return mReponseJson;
    }
}
