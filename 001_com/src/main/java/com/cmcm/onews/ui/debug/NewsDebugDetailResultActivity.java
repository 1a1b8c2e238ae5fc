/*
 * Debug screen that shows how one news item came back from the server. start packs a content id
 * and three scenario bytes into an intent. onCreate binds the views and then reads those extras
 * back, starting a related-news request through DetailResultLoadCallback and posting
 * DetailResultRefreshRunnable to BackgroundThread. loadNews makes a request that returns only when
 * it completes, stores the first item and the raw JSON, and then signals handler with message 1.
 * bindNews and bindRelatedNews fill the text views from these fields, and copyToClipboard copies a
 * text view's text and confirms it with a toast.
 */
package com.cmcm.onews.ui.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsResponse;
import com.cmcm.onews.model.ONewsScenario;
import com.cmcm.onews.ui.NewsBaseActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundThread;
import unnamed.NetworkUtils;
import unnamed.NewsApi;
import unnamed.NewsRequest;
import unnamed.RelatedLoadBuilder;
import unnamed.ResourceIds2.LayoutIds;
import unnamed.ResourceIds2.ViewIds;
import unnamed.BaseEvent;

public class NewsDebugDetailResultActivity extends NewsBaseActivity {
    String contentId;
    /**
     * Receives message 1 at the end of every loadNews call, whether the request ran or not.
     */
    Handler handler = new DetailResultHandler(this);
    private ONews news;
    /**
     * Read by bindRelatedNews, which leaves the view untouched while this is null.
     */
    List<ONews> newsList;
    /**
     * Empty default scenario, replaced in loadIntentData only when the intent carries extras.
     */
    ONewsScenario scenario = new ONewsScenario();
    private TextView headImageView;
    private TextView relatedNewsView;
    private TextView contentIdView;
    private TextView originalUrlView;
    private TextView jsonView;
    private String responseJson;

    /**
     * The "categoryg" key is read back with the same spelling in loadIntentData, so both must
     * change together. All three scenario values are read back with getByte, so they must be
     * stored as bytes, or the reader gets 0.
     */
    public static void start(Context context, String cid, ONewsScenario scenario) {
        Intent intent = new Intent();
        intent.putExtra("contentid", cid);
        intent.putExtra("categoryg", scenario.getCategory());
        intent.putExtra("type", scenario.getType());
        intent.putExtra("location", scenario.getLocation());
        intent.setClass(context, NewsDebugDetailResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.onews__debug_detail_result);
        // Views are looked up before the intent is read, so the text views exist by the time any
        // load result is bound to them.
        initViews();
        loadIntentData();
    }

    private void initViews() {
        findViewById(ViewIds.setting_back).setOnClickListener(new DetailResultBackListener(this));
        jsonView = (TextView) findViewById(ViewIds.tv_json);
        contentIdView = (TextView) findViewById(ViewIds.tv_content_id);
        headImageView = (TextView) findViewById(ViewIds.tv_headimage);
        originalUrlView = (TextView) findViewById(ViewIds.tv_originalurl);
        relatedNewsView = (TextView) findViewById(ViewIds.relatedNews_title);
        contentIdView.setOnClickListener(new DetailResultClickListener(this));
        headImageView.setOnClickListener(new DetailResultClickListener2(this));
        originalUrlView.setOnClickListener(new DetailResultClickListener3(this));
        jsonView.setOnClickListener(new DetailResultClickListener4(this));
        relatedNewsView.setOnClickListener(new DetailResultClickListener5(this));
    }

    void copyToClipboard(View view) {
        if (view instanceof TextView) {
            // Views that are not TextViews are ignored; prefixing "" turns the CharSequence into a
            // String for the clipboard.
            NewsDebugSettingActivity.copyToClipboard(this, "" + ((TextView) view).getText());
            Toast.makeText(this, "已拷贝", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra yields null for contentId and 0 for each byte read below.
            contentId = extras.getString("contentid");
            byte category = extras.getByte("categoryg");
            // create takes type, location, then category, which is a different order from the one
            // start uses to put them.
            scenario = ONewsScenario.create(extras.getByte("type"), extras.getByte("location"), category);
            loadRelatedNews(contentId, category);
            // Two loads start here: related news through DetailResultLoadCallback, and the detail
            // refresh through a runnable posted to BackgroundThread.
            BackgroundThread.post(new DetailResultRefreshRunnable(this));
        }
    }

    /**
     * The request returns only after it completes, so it is meant for a background thread. With no
     * connection it skips the request, leaves news and responseJson as they were, and still
     * signals the handler.
     */
    void loadNews(String contentId, ONewsScenario scenario) {
        if (NetworkUtils.isAnyNetworkConnected(this)) {
            // A comma is appended after the id, so "abc" is sent as "abc,".
            ONewsResponse requestNews = NewsApi.getInstance().requestNews(contentId + ",", scenario, true);
            responseJson = requestNews.getReponseJson();
            // Only the first item is kept. A null or empty list leaves news unchanged, so bindNews
            // falls back to showing contentId if no item was ever loaded.
            if (!(requestNews.newsList() == null || requestNews.newsList().size() <= 0)) {
                news = (ONews) requestNews.newsList().get(0);
            }
        }
        handler.sendEmptyMessage(1);
    }

    private void loadRelatedNews(String contentId, byte category) {
        // The related scenario is derived from the category alone, and configure builds the single
        // request that the callback executes.
        RelatedLoadBuilder builder = new RelatedLoadBuilder(ONewsScenario.getRelatedScenario(category));
        new DetailResultLoadCallback(this).execute(new NewsRequest[]{builder.configure(contentId, category)});
    }

    @Override
    protected void logEvent(BaseEvent news) {
        super.logEvent(news);
    }

    /**
     * With a loaded item it fills all four fields and pretty-prints the raw JSON; otherwise it
     * shows only the requested contentId.
     */
    final void bindNews() {
        if (news != null) {
            contentIdView.setText(news.contentid());
            headImageView.setText(news.headimage());
            originalUrlView.setText(news.originalurl());
            jsonView.setText(formatJson(responseJson));
        } else {
            contentIdView.setText(contentId);
        }
    }

    final void bindRelatedNews() {
        // An empty list sets the view to an empty string, while a null list leaves it unchanged.
        if (newsList != null) {
            String newsStr = "";
            for (int i = 0; i < newsList.size(); i++) {
                ONews news = newsList.get(i);
                // Each item adds an entry such as "Id = 42  Title = Foo", followed by a blank
                // line.
                newsStr = newsStr + "Id = " + news.contentid() + "  Title = " + news.title() + "\n\n";
            }
            relatedNewsView.setText(newsStr);
        }
    }

    /**
     * Pretty-prints a JSON object with a two-space indent. If parsing fails, for example on an
     * array or on invalid text, it prints the stack trace and returns the input unchanged.
     */
    public static CharSequence formatJson(String json) {
        try {
            return new JSONObject(json).toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
