/*
 * Lists the saved news items. Every onResume runs a LoadCollectionTask. The task shows the
 * progress layout, reads all collects from CollectionStore on a background thread, replaces the
 * adapter's items and shows the content layout again. Tapping an item rebuilds an ONews from the
 * stored fields and opens ActivityNewsDetail. The toolbar's navigation icon acts as back.
 */
package com.drarivik.news.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.onews.model.ONews;
import com.drarivik.news.R;
import com.drarivik.news.entity.CollectColumn;
import com.drarivik.news.ui.adapter.AdapterListViewCollection;

import java.util.List;

import unnamed.CollectionStore;
import unnamed.ScenarioUtils;
import unnamed.StringListJsonParser;

public class ActivityCollection extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout contentLayout;
    private LinearLayout progressLayout;

    private ListView listView;
    private TextView emptyView;
    private AdapterListViewCollection adapter;

    private CollectionStore collectionStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // Must run before initHook, because initHook hands the adapter created here to the list
        // view.
        applyTheme();
        initHook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded every time the screen returns to the foreground, not only on first
        // creation.
        new LoadCollectionTask().execute();
    }

    @Override
    protected int getDayThemeRes() {
        return R.style.ThemeActivityCollection_Day;
    }


    @Override
    protected int getNightThemeRes() {
        return R.style.ThemeActivityCollection_Night;
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar navigation icon is registered with this listener, so any click here
        // means go back.
        onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollectColumn news = (CollectColumn) parent.getAdapter().getItem(position);
        if (news != null) {
            ONews oNews = new ONews();
            oNews.contentid(news.getContentID());
            oNews.title(news.getTitle());
            oNews.source(news.getSource());
            oNews.display(news.getDisplay());
            oNews.pubtime(news.getPutTime());
            oNews.url(news.getURL());
            // ONews takes its images as one string, so the stored list is serialized to JSON
            // first.
            oNews.images(StringListJsonParser.toJsonString(news.getImageList()));
            // The column id is narrowed to a byte, so values outside -128 to 127 wrap; for
            // example, 200 becomes -56.
            ActivityNewsDetail.start(this, (byte)news.getColumnID(), ScenarioUtils.scenarioOf(news.getColumnID()), oNews, 1, position);
        }
    }

    private void applyTheme() {
        collectionStore = new CollectionStore(this);
        adapter = new AdapterListViewCollection();
    }

    private void initHook() {
        toolbar = (Toolbar)findViewById(R.id.Toolbar);
        contentLayout = (LinearLayout)findViewById(R.id.LinearLayout_Content);
        progressLayout = (LinearLayout)findViewById(R.id.LinearLayout_Progress);
        listView = (ListView)findViewById(R.id.ListView);
        emptyView = (TextView)findViewById(R.id.TextView_EmptyView);
        toolbar.setNavigationOnClickListener(this);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Runs after the toolbar field is assigned, because setStatusBarPadding reads
        // this.toolbar.
        setStatusBarPadding();
    }

    private void reportUsageIfNeeded() {
        contentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    private void saveUsageTime() {
        contentLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }


    private class LoadCollectionTask extends AsyncTask<Void, Void, List<CollectColumn>> {

        @Override
        protected void onPreExecute() {
            ActivityCollection.this.saveUsageTime();
        }

        @Override
        protected List<CollectColumn> doInBackground(Void... params) {
            // Runs on the AsyncTask worker thread; the result reaches onPostExecute on the main
            // thread.
            return ActivityCollection.this.collectionStore.queryCollects(null);
        }

        @Override
        protected void onPostExecute(List<CollectColumn>result) {
            showCollections(result);
        }

        protected void showCollections(List<CollectColumn> collects) {
            // Clearing first makes each load replace the list rather than append duplicates.
            ActivityCollection.this.adapter.clearItems();
            ActivityCollection.this.adapter.addItems(collects);
            ActivityCollection.this.reportUsageIfNeeded();
        }
    }

}
