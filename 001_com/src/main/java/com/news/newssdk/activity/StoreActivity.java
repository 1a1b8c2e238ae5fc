/*
 * Lists saved news items from the session's store and opens one in LocalNewsDetailActivity when it
 * is tapped. onCreate registers a cancel receiver, sets up the list, adapter and session, and then
 * loads page 1. onResume loads again, so a fresh start issues two loads. StoreDataCallback,
 * StoreAdapter and the receiver all get this activity, and removeItem drops one entry from items
 * and refreshes the adapter.
 */
package com.news.newssdk.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.b.i;
import com.drarivik.news.R;
import com.news.model.NewsItem;
import com.news.model.StoreItem;
import com.news.newssdk.app.NewsApplication;
import com.news.newssdk.ui.ViewAnimHelper;
import com.news.newssdk.ui.pulltorefresh.PullMode;
import com.news.newssdk.ui.pulltorefresh.PullToRefreshListView;
import com.news.session.AppInfoProvider;
import com.news.session.NewsManager;
import com.news.session.NewsSession;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseActivity2 implements View.OnClickListener {
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;

    /**
     * Page number passed to loadStoreItems; it starts at 1 and no code here changes it.
     */
    int page = 1;
    PullToRefreshListView listView;
    /**
     * Raw list holding StoreItem objects; openStoreItem and removeItem cast its entries back to
     * StoreItem.
     */
    List items;
    StoreAdapter adapter;
    TextView versionText;
    Handler handler = new StoreHandler(this);
    private NewsSession newsController;
    private View backLayout;
    View emptyView;
    private BroadcastReceiver cancelReceiver = new CancelStoreReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        registerCancelReceiver();
        initViews();
        // items must exist before loadStoreData and before any click, since openStoreItem and
        // removeItem read it.
        items = new ArrayList();
        newsController = NewsManager.getInstance().createSession((short)
                NewsApplication.appFlavor, AppInfoProvider.getAppInfo());
        adapter = new StoreAdapter(this, this);
        listView.setAdapter(adapter);
        loadStoreData();
    }

    /**
     * 加载收藏数据
     */
    final void loadStoreData() {
        newsController.loadStoreItems(page, null, new StoreDataCallback(this));
    }

    /**
     * position indexes items directly, so it must lie in 0..items.size()-1 or get throws.
     */
    public void openStoreItem(int position) {
        StoreItem storeItem = (StoreItem) items.get(position);
        if (storeItem != null) {
            Intent intent = new Intent();
            intent.setClass(this, LocalNewsDetailActivity.class);
            String newsId = storeItem.getNewsId();
            // The Intent was just created and carries no extras, so this yields null.
            // Integer.valueOf then throws, the empty catch swallows the exception, and type stays
            // 0 for both category and type id.
            String itemClass = intent.getStringExtra("extra_type");
            long type = 0;
            try {
                type = (long) Integer.valueOf(itemClass).intValue();
            } catch (Exception e) {
            }
            NewsItem item = new NewsItem();
            item.setId(newsId);
            item.setCategory(type);
            item.setTypeId(type);
            item.setTitle(storeItem.getTitle());
            item.setSourceId("0");
            // Images are copied only when the list is non-null and non-empty.
            if (storeItem.getImageUrls() != null && storeItem.getImageUrls().size() > 0) {
                item.setImages(storeItem.getImageUrls());
            }
            LocalNewsDetailActivity.launchStored(this, item, null, (short) 13, false, true);
        }
    }

    private void initViews() {
        ViewAnimHelper.apply(this, (RelativeLayout) findViewById(R.id.root_store_layout), 1);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.user_layout_update);
        versionText = (TextView) findViewById(R.id.user_app_new_version);
        backLayout = findViewById(R.id.titleBackLayout);
        emptyView = findViewById(R.id.layout_empty);
        listView = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
        // Pull-to-refresh is switched off, even though a refresh listener is set below.
        listView.setMode(PullMode.DISABLED);
        backLayout.setOnClickListener(new StoreBackClickListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onResume() {
        i.a(this);
        // Reloads on every resume, so the list matches the store each time the screen comes back.
        loadStoreData();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterCancelReceiver();
        super.onDestroy();
    }

    private void registerCancelReceiver() {
        IntentFilter cancelStoreFilter = new IntentFilter("com.news.newssdk.activity.cancel_store_action");
        registerReceiver(cancelReceiver, cancelStoreFilter);
    }

    /**
     * Removes at most one item, the first whose news id equals removeId, and refreshes the
     * adapter; with no match nothing changes. removeId must not be null.
     */
    private void removeItem(String removeId) {
        for (int i = 0; i < items.size(); i++) {
            StoreItem storeItem = (StoreItem) items.get(i);
            if (removeId.equals(storeItem.getNewsId())) {
                items.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void unregisterCancelReceiver() {
        // cancelReceiver is set when the field is initialized, so this unregisters the receiver
        // registered in onCreate.
        if (cancelReceiver != null) {
            unregisterReceiver(cancelReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        i.b(this);
    }
}
