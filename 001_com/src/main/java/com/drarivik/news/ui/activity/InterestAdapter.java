/*
 * Feeds the interest grid. Each cell is inflated once and reused through an InterestViewHolder,
 * with its image chosen from the item's selected flag and its caption taken from the title.
 */
package com.drarivik.news.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.news.R;

import java.util.List;

class InterestAdapter extends BaseAdapter {
    private LayoutInflater inflater      = null;
    private List<InterestItem> items          = null;

    /**
     * Normal images indexed by position; the images for selected items come from the activity's
     * selectedImageIds.
     */
    private int[] imageIds;
    private Context context       = null;

    /**
     * context must be an ActivityInterestSelect, because getView casts it to read
     * selectedImageIds.
     */
    public InterestAdapter(List<InterestItem> items,Context context,int[] imageIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        // The grid always asks for 15 cells, so items, imageIds and selectedImageIds each need at
        // least 15 entries, or getView and getItem throw.
        return 15;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    /**
     * Renders the layout of every item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InterestViewHolder holder;
        // Inflated without a parent and tagged with its holder, so later binds skip findViewById.
        if(convertView == null) {

            convertView = inflater.inflate(R.layout.gridview_interestselect_cell, null);
            holder = new InterestViewHolder();

            holder.imageView = (ImageView)convertView.findViewById(R.id.id_cell_picture);
            holder.captionView = (TextView)convertView.findViewById(R.id.id_caption);
            convertView.setTag(holder);

        }else {
            holder = (InterestViewHolder)convertView.getTag();
        }

        // Set on every bind, so a reused view shows its new position's image and picked state.
        holder.imageView.setImageResource(this.items.get(position).selected
                ? ((ActivityInterestSelect) context).selectedImageIds[position] : imageIds[position]);
        holder.captionView.setText(this.items.get(position).title);
        return convertView;

    }
}
