package com.drarivik.news.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.drarivik.news.R;
import com.drarivik.news.entity.Column;
import com.drarivik.news.ui.fragment.ColumnOrderFragment;
import com.drarivik.news.ui.fragment.NewsColumnFragment;

import java.util.List;

import unnamed.AppPrefs;

/**
 * The main screen: the column tabs and their news lists (NewsColumnFragment), the column editor's
 * listener, and the way to the user centre.
 */
public class ActivityMain extends ActivityBase implements ColumnOrderFragment.OnColumnChangeListener,
        View.OnClickListener {

    /** Request code of the user centre; the detail screen uses 0. */
    private static final int REQUEST_USER = 1;
    private static final int REQUEST_AUTO_NIGHT_MODE = 2;

    private NewsColumnFragment newsColumnFragment;
    private final Handler handler = new Handler();

    /**
     * @param origin   0 from the start screen, 1 from the interest pick, 2 from a detail screen
     *                 that was alone, 3 from the start screen's other entry
     * @param clearTop whether screens above an existing main screen are closed
     */
    public static void start(Context context, int origin, boolean clearTop) {
        Intent intent = new Intent(context, ActivityMain.class);
        intent.putExtra("origin", origin);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getDayThemeRes() {
        return R.style.ThemeActivityMain_Day;
    }

    @Override
    protected int getNightThemeRes() {
        return R.style.ThemeActivityMain_Night;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_user).setOnClickListener(this);
        if (savedInstanceState == null) {
            newsColumnFragment = NewsColumnFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, newsColumnFragment, NewsColumnFragment.TAG).commit();
        } else {
            newsColumnFragment = (NewsColumnFragment) getSupportFragmentManager()
                    .findFragmentByTag(NewsColumnFragment.TAG);
        }
        handler.post(new StartupRunnable(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_user) {
            startActivityForResult(new Intent(this, ActivityUser.class), REQUEST_USER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            newsColumnFragment.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 2 || resultCode == 11) {
            // Night mode was changed in the user centre, night setting or auto-night prompt.
            newsColumnFragment.refreshAll();
            // Night mode turned on by hand: offer the automatic one, once.
            if (resultCode == 2 && AppPrefs.isNightMode(this) && !AppPrefs.isAutoNightMode(this)
                    && !AppPrefs.isAutoNightModeTipShown(this)) {
                startActivityForResult(ActivityAutoNightMode.createIntent(this), REQUEST_AUTO_NIGHT_MODE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (newsColumnFragment != null && newsColumnFragment.isColumnOrderShown) {
            newsColumnFragment.hideColumnOrderAnimation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onColumnSelected(boolean shouldUpdate, int position) {
        newsColumnFragment.selectPage(shouldUpdate, position);
    }

    @Override
    public void onColumnsCommitted(List<Column> columns, boolean shouldUpdate, int selected) {
        newsColumnFragment.updateColumns(columns, shouldUpdate, selected);
    }

    @Override
    public void onEditStateChanged() {
    }

    /**
     * The editor is added on its first show without animation; it slides in once its views exist.
     */
    @Override
    public void onColumnViewReady() {
        newsColumnFragment.showColumnOrderWithAnimation();
    }
}
