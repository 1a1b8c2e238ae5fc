package com.drarivik.news.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.drarivik.news.R;
import com.drarivik.news.widget.ViewHolders;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.ImageLoaderInitializer;
import unnamed.NativeAdDetail;
import unnamed.ShareDialog;

/**
 * Rows of a column's news list: title, source and the first image; each row shown is told to the
 * listener once, for the exposure reports.
 */
public class AdapterNewsList extends BaseAdapter {

    public interface OnNewsShownListener {
        void onNewsShown(ONews news);
    }

    Context context;
    private final List<ONews> newsList = new ArrayList<ONews>();
    private final List<String> shownIds = new ArrayList<String>();
    private final OnNewsShownListener onNewsShownListener;

    public AdapterNewsList(AppCompatActivity context, ONewsScenario scenario, List<ONews> newsList,
            byte columnId, OnNewsShownListener listener) {
        this.context = context;
        this.onNewsShownListener = listener;
        if (newsList != null) {
            this.newsList.addAll(newsList);
        }
    }

    public List<ONews> getONewsList() {
        return newsList;
    }

    /**
     * Newer news go on top of the list, the next page's news below it.
     */
    public void addNews(List<ONews> news, boolean onTop) {
        if (news == null) {
            return;
        }
        if (onTop) {
            newsList.addAll(0, news);
        } else {
            newsList.addAll(news);
        }
        notifyDataSetChanged();
    }

    public void addNews(List<ONews> news) {
        addNews(news, false);
    }

    /** Puts the copy the detail screen hands back (read, bookmarked...) in place of the shown one. */
    public void updateNews(ONews news) {
        for (int i = 0; i < newsList.size(); i++) {
            if (newsList.get(i).contentid().equals(news.contentid())) {
                newsList.set(i, news);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public ONews getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false);
        }
        ONews news = getItem(position);
        TextView title = (TextView) ViewHolders.get(convertView, R.id.TextView_Title);
        TextView source = (TextView) ViewHolders.get(convertView, R.id.TextView_Source);
        ImageView image = (ImageView) ViewHolders.get(convertView, R.id.ImageView_News);
        title.setText(news.title());
        source.setText(news.source());
        boolean night = AppPrefs.isNightMode(context);
        title.setTextColor(ContextCompat.getColor(context, night
                ? R.color.news_list_item_title_night_color : R.color.news_list_item_title_color));
        source.setTextColor(ContextCompat.getColor(context, night
                ? R.color.news_list_item_source_night_color : R.color.news_list_item_source_color));
        if (news.imagesList() != null && !news.imagesList().isEmpty()) {
            image.setVisibility(View.VISIBLE);
            ImageLoaderInitializer.imageLoader.displayImage(news.imagesList().get(0), image);
        } else {
            image.setVisibility(View.GONE);
        }
        if (onNewsShownListener != null && !shownIds.contains(news.contentid())) {
            shownIds.add(news.contentid());
            onNewsShownListener.onNewsShown(news);
        }
        return convertView;
    }

    /**
     * Opens an ad item's download popup; its buttons answer for that item.
     */
    void showDetailPopup(View view, NativeAdDetail item) {
        new ShareDialog(context, new NewsItemActionListener(this, item)).showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }
}
