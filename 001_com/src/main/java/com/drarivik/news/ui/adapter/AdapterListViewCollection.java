/*
 * Adapts a list of CollectColumn entries to list rows whose layout and image count depend on each
 * entry's display code. getView inflates a row only when no recycled view is offered, then always
 * rebinds text and images. getItemViewType decides both the layout chosen in createView and the
 * image binding chosen in bindView, so the two stay consistent. Item-list changes run under a
 * shared lock, and the notifyOnChange flag decides whether addItems and clearItems redraw the
 * list.
 */
package com.drarivik.news.ui.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarivik.news.R;
import com.drarivik.news.entity.CollectColumn;
import com.drarivik.news.widget.ImageViewViewAutoStretchRatio;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.ImageLoaderInitializer;

public class AdapterListViewCollection extends BaseAdapter {

	/**
	 * Guards structural changes to itemList; notifyDataSetChanged is always called after the lock
	 * is released.
	 */
	protected final Object lock = new Object();

	private DisplayImageOptions imageOptions;
	/**
	 * Read by addItems and clearItems; notifyDataSetChanged sets it back to true each time.
	 */
	private boolean notifyOnChange;
	/**
	 * Never null once the constructor has run, because setItemList creates an empty list when
	 * needed.
	 */
	private List<CollectColumn> itemList;

	public Object getItem(int position) {
		return this.getColumn(position);
	}

	/**
	 * The given list is copied into the adapter's own list, so later changes to the caller's list
	 * are not seen.
	 */
	public AdapterListViewCollection(List<CollectColumn> itemList) {
		super();

		init(itemList);
	}

	public AdapterListViewCollection() {
		this(null);
	}

	/**
	 * Can be called again later: it clears and refills the current list, turns notification back
	 * on and rebuilds the image options, but it does not redraw the list.
	 */
	public void init(List<CollectColumn> itemList) {
		setItemList(itemList);
		setNotifyOnChange(true);

		// Every image state (loading, empty URI, failure) shows the same placeholder; results are
		// cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.item_image_default_big)
				.showImageForEmptyUri(R.mipmap.item_image_default_big)
				.showImageOnFail(R.mipmap.item_image_default_big)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();

	}

	@Override
	public int getCount() {
		return getItemList().size();
	}

	public CollectColumn getColumn(int position) {
		return getItemList().get(position);
	}

	/**
	 * Uses the position as the id, so an id follows the slot, not the entry, when the list
	 * changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		CollectColumn column = this.getColumn(position);

		// Maps display codes to view types 1–5; for example "0x04" gives 4 (the three-image row).
		// Any other value, including null, gives 0, because equals is called on the literal.
		if ("0x01".equals(column.getDisplay())) {
			return 1;
		} else if ("0x02".equals(column.getDisplay())) {
			return 2;
		} else if ("0x08".equals(column.getDisplay())) {
			return 3;
		}
		else if ("0x04".equals(column.getDisplay())) {
			return 4;
		}
		else if ("0x80".equals(column.getDisplay())) {
			return 5;
		} 
		else 
		{
			return 0;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must stay equal to the number of distinct values getItemViewType can return (0 through
		// 5).
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The list view only offers a recycled view of the same view type, so a view created here
		// fits later rows of that type.
		if (convertView == null) {
			convertView = createView(position, parent);
		}

		bindView(position, convertView);

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Calling super first redraws the list, and notification is then switched back on for the
		// next change.
		super.notifyDataSetChanged();
		this.setNotifyOnChange(true);
	}

	private void bindView(int position, View convertView) {
		CollectColumn column = this.getColumn(position);

		// Every layout used by createView must contain these two ids, since they are set for every
		// type.
		TextView iTextViewTitle = ViewFinder.findView(convertView, R.id.TextView_Title);
		TextView iTextViewSource = ViewFinder.findView(convertView, R.id.TextView_Source);

		iTextViewTitle.setText(column.getTitle());
		iTextViewSource.setText(column.getSource());

		int itemViewType = getItemViewType(position);

		// Type 1 rows, like type 0 rows, show text only and need no image binding.
		if (1 == itemViewType) 
		{
		}
		else if (2 == itemViewType || 3 == itemViewType || 5 == itemViewType) 
		{
			ImageViewViewAutoStretchRatio iImageViewViewAutoStretchRatio = ViewFinder
					.findView(convertView,
							R.id.ImageViewViewAutoStretchRatio);
			
			try 
			{
				// Any failure, such as a null or empty image list, is printed and leaves the image
				// view as it was.
				ImageLoaderInitializer.imageLoader.displayImage(column.getImageList().get(0),
						iImageViewViewAutoStretchRatio, imageOptions);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
		}
		else if (4 == itemViewType) 
		{
			ImageViewViewAutoStretchRatio iImageViewViewAutoStretchRatio1 = ViewFinder
					.findView(convertView,
							R.id.ImageViewViewAutoStretchRatio1);
			ImageViewViewAutoStretchRatio iImageViewViewAutoStretchRatio2 = ViewFinder
					.findView(convertView,
							R.id.ImageViewViewAutoStretchRatio2);
			ImageViewViewAutoStretchRatio iImageViewViewAutoStretchRatio3 = ViewFinder
					.findView(convertView,
							R.id.ImageViewViewAutoStretchRatio3);
			
			try 
			{
				// With fewer than three images, the loads before the missing index still run; for
				// example, two images fill the first two views before get(2) throws and the
				// exception is caught.
				ImageLoaderInitializer.imageLoader.displayImage(column.getImageList().get(0),
						iImageViewViewAutoStretchRatio1, imageOptions);
				ImageLoaderInitializer.imageLoader.displayImage(column.getImageList().get(1),
						iImageViewViewAutoStretchRatio2, imageOptions);
				ImageLoaderInitializer.imageLoader.displayImage(column.getImageList().get(2),
						iImageViewViewAutoStretchRatio3, imageOptions);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Chooses the layout from the same view type that bindView reads, so the ids bindView looks up
	 * exist in the inflated view.
	 */
	private View createView(int position, ViewGroup parent) {
		int itemViewType = getItemViewType(position);

		View view = null;

		// Type 0, for unknown display codes, uses the text-only layout of type 1.
		switch (itemViewType) {
		case 0:
		case 1:
			view = inflateLayout(R.layout.item_collection_list_zero, parent);
			break;
		case 2:
			view = inflateLayout(R.layout.item_collection_list_one, parent);
			break;
		case 3:
			view = inflateLayout(R.layout.item_collection_list_big, parent);
			break;
		case 4:
			view = inflateLayout(R.layout.item_collection_list_three, parent);
			break;
		case 5:
			view = inflateLayout(R.layout.item_collection_list_video, parent);
			break;
		}

		return view;
	}

	protected View inflateLayout(int resource, ViewGroup parent) {
		// attachToRoot is false because the list view attaches the returned row itself.
		return LayoutInflater.from(parent.getContext()).inflate(resource,
				parent, false);
	}

	public void setNotifyOnChange(boolean notifyOnChange) {
		this.notifyOnChange = notifyOnChange;
	}

	public boolean isNotifyOnChange() {
		return notifyOnChange;
	}

	/**
	 * A null collection adds nothing but still triggers notification when it is enabled.
	 */
	public void addItems(Collection<? extends CollectColumn> collection) {
		synchronized (lock) {
			if (collection != null) {
				getItemList().addAll(collection);
			}
		}
		if (isNotifyOnChange()) {
			notifyDataSetChanged();
		}
	}

	public void clearItems() {
		synchronized (lock) {
			getItemList().clear();
		}
		if (isNotifyOnChange()) {
			notifyDataSetChanged();
		}
	}

	@SuppressWarnings("unchecked")
	protected void setItemList(List<CollectColumn> itemList) {
		synchronized (lock) {
			if (this.itemList == null) {
				this.itemList = new ArrayList<CollectColumn>();
			} else {
				this.itemList.clear();
			}
			if (itemList != null) {
				this.itemList.addAll(itemList);
			}
		}
	}

	protected List<CollectColumn> getItemList() {
		return itemList;
	}

	/**
	 * Caches child views in a SparseArray stored as the row view's tag, so each id is looked up
	 * with findViewById at most once per row view.
	 */
	protected static final class ViewFinder {
		@SuppressWarnings("unchecked")
		public static <T extends View> T findView(View convertView, int viewId) {

			// Requires the row's tag to be unset or this cache; any other tag object would fail
			// the cast.
			SparseArray<View> viewCache = (SparseArray<View>) convertView
					.getTag();
			if (viewCache == null) {
				viewCache = new SparseArray<View>();
				convertView.setTag(viewCache);
			}

			View childView = viewCache.get(viewId);
			// A miss looks the child up once and stores it; a later call for the same id returns
			// the stored view.
			if (childView == null) {
				childView = convertView.findViewById(viewId);
				viewCache.put(viewId, childView);
			}

			return (T) childView;
		}
	}

}
