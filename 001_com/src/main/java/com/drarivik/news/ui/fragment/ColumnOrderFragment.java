/*
 * Lets the user arrange news columns in two grids: the columns they show and the remaining ones.
 * newInstance packs both lists into arguments, onCreate reads them back and keeps a snapshot of
 * the shown list, and initViews hands each list to its adapter. Tapping or closing an item adds it
 * to the other adapter; moveItemToGrid then removes it from its source and saves the receiving
 * list on a new thread through ColumnSaveTask, with show flag 1 for the user's grid and 0 for the
 * other. Commits compare the shown list with the snapshot, so the host activity learns whether the
 * order changed.
 */
package com.drarivik.news.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarivik.news.R;
import com.drarivik.news.entity.Column;
import com.drarivik.news.ui.adapter.AdapterMoreCategoriesDrag;
import com.drarivik.news.ui.adapter.AdapterMyCategoriesDrag;
import com.drarivik.news.widget.ViewHolders;
import com.drarivik.news.widget.draggridview.MoreCategoriesDragGrid;
import com.drarivik.news.widget.draggridview.MyCategoriesDragGrid;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.ColumnDao;
import unnamed.StatsReporter;

public class ColumnOrderFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterMyCategoriesDrag.OnItemChangeListener,
		MyCategoriesDragGrid.OnDragModeChangeListener {

	/**
	 * The host activity must implement this; onAttach casts the context to it, so any other host
	 * fails with ClassCastException when attached.
	 */
	public interface OnColumnChangeListener {
		void onColumnSelected(boolean shouldUpdate, int position);

		/**
		 * Called from onChanged with the current list, whether its order differs from the last
		 * snapshot, and the selected index.
		 */
		void onColumnsCommitted(List<Column> myColumns, boolean shouldUpdate,
				int selectedMyColumn);

		void onEditStateChanged();

		void onColumnViewReady();
	}

	public static final String TAG = ColumnOrderFragment.class.getSimpleName();

	/*
	 * UI 相关成员变量
	 */
	private Activity mActivity;
	private View mRootView;
	private TextView mMyTipText;
	private Button mEditButton;
	private LinearLayout mMoreTextRoot;
	private MoreCategoriesDragGrid mMoreGridView;
	public MyCategoriesDragGrid mMyGridView;
	private ScrollView mRootScrollView;
	/**
	 * Bitmap from the most recent captureView call; recycleBitmap frees it when the view is
	 * destroyed.
	 */
	private Bitmap mDrawingCache;

	private AdapterMoreCategoriesDrag mMoreAdapter;
	private AdapterMyCategoriesDrag mMyAdapter;
	private OnColumnChangeListener mListener;

	// 数据相关成员变量
	private List<Column> mMyColumns;
	/**
	 * Shown list as of the last commit; onChanged compares against it and then replaces it.
	 */
	private List<Column> mMyColumnsSnapshot;
	private List<Column> mMoreColumns;
	/**
	 * Package-visible so ColumnSaveTask can save through it from its worker thread; set to null in
	 * onDestroyView.
	 */
	ColumnDao mColumnManager;
	/**
	 * Mirrors the last value passed to setEditMode; the edit button and onDragModeChanged toggle
	 * from it.
	 */
	private boolean mIsEditing = false;
	/**
	 * Index of the highlighted column in the user's grid, shifted as columns are removed or added.
	 */
	private int mSelectedPosition = 0;
	/**
	 * While true, onItemClick ignores taps; moveItemToGrid sets it back to false.
	 */
	private boolean mIsProcessing = false;

	/**
	 * Both lists are cast to ArrayList to fit putParcelableArrayList, so callers must pass
	 * ArrayList instances or the cast throws ClassCastException.
	 */
	public static ColumnOrderFragment newInstance(List<Column> myColumns,
			List<Column> moreColumns) {
		ColumnOrderFragment that = new ColumnOrderFragment();

		Bundle args = new Bundle();
		args.putParcelableArrayList("MyColumns", (ArrayList<Column>) myColumns);
		args.putParcelableArrayList("MoreColumns",
				(ArrayList<Column>) moreColumns);
		that.setArguments(args);

		return that;
	}

	/*
	 * 生命周期回调
	 */
	@Override
	public void onAttach(Context context) {
		// A host that is not an AppCompatActivity fails on this cast.
		mActivity = (AppCompatActivity) context;
		mListener = (OnColumnChangeListener) mActivity;
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mColumnManager = new ColumnDao(mActivity);
		if (getArguments() != null) {
			mMyColumns = getArguments().getParcelableArrayList("MyColumns");
			if(mMyColumns != null) {
				// A new list holding the same Column objects, so later reordering of mMyColumns
				// leaves the snapshot's order as it was, which onChanged needs to detect changes.
				mMyColumnsSnapshot = new ArrayList<Column>(mMyColumns);
			}
			
			mMoreColumns = getArguments().getParcelableArrayList("MoreColumns");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_column_order, container,
				false);

		initViews();

		mListener.onColumnViewReady();

		// Runs after initViews, since it styles the scroll view, edit button and tip text found
		// there.
		refreshTheme();

		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hides the header of the second grid when that grid starts empty.
		updateMoreTextVisibility();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// After this, setSelectedPosition and setEditMode throw NullPointerException until
		// onCreateView runs again.
		mMoreGridView = null;
		mMyGridView = null;
		mMoreAdapter = null;
		mMyAdapter = null;
		mColumnManager = null;

		recycleBitmap();
	}

	/*
	 * 自定义成员函数
	 */
	private void initViews() {
		// Both grids send taps to this fragment; onItemClick tells them apart by the parent view's
		// id.
		mRootScrollView = (ScrollView) ViewHolders.get(mRootView, R.id.category_root_sv);

		mMyGridView = (MyCategoriesDragGrid) ViewHolders.get(mRootView, R.id.myGridView);
		mMyAdapter = new AdapterMyCategoriesDrag(mActivity, mMyColumns);
		mMyAdapter.setOnItemChangeListener(this);
		mMyGridView.setAdapter(mMyAdapter);
		mMyGridView.setOnItemClickListener(this);
		mMyGridView.setDragModeChangeListener(this);

		mEditButton = (Button) ViewHolders.get(mRootView, R.id.my_column_edit);
		mEditButton.setOnClickListener(this);

		mMyTipText = (TextView) ViewHolders.get(mRootView, R.id.my_category_text_tip);

		mMoreGridView = (MoreCategoriesDragGrid) ViewHolders.get(mRootView, R.id.moreGridView);

		mMoreAdapter = new AdapterMoreCategoriesDrag(mActivity, mMoreColumns);
		mMoreGridView.setAdapter(mMoreAdapter);
		mMoreGridView.setOnItemClickListener(this);

		mMoreTextRoot = (LinearLayout) ViewHolders.get(mRootView, R.id.category_more_text_root);
	}

	@SuppressWarnings("deprecation")
	public void refreshTheme() {
		// The whole body is guarded, so a call made while the views are still null only prints the
		// exception.
		try {
			if (AppPrefs.isNightMode(mActivity)) {
				mRootScrollView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(
						mActivity, R.color.custom_columns_root_bg_night));
				mEditButton.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(
						mActivity,
						R.color.color_custom_columns_edit_text_night));
				mEditButton.setBackgroundResource(R.drawable.custom_columns_edit_btn_night);
				mMyTipText.setTextColor(android.support.v4.content.ContextCompat.getColor(mActivity, R.color.color_custom_columns_item_text_night));
			} else {
				mRootScrollView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(
						mActivity, R.color.custom_columns_root_bg_day));
				mEditButton.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(mActivity,
						R.color.color_custom_columns_edit_text));
				mEditButton.setBackgroundResource(R.drawable.custom_columns_edit_btn);
				mMyTipText.setTextColor(android.support.v4.content.ContextCompat.getColor(mActivity, R.color.color_custom_columns_item_text_day));
			}
			if (mMyAdapter != null) {
				mMyAdapter.notifyDataSetChanged();
			}

			if (mMoreAdapter != null) {
				mMoreAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
		mMyAdapter.setSelectedPosition(mSelectedPosition);
	}

	@Override
	public void onDragModeChanged(boolean dragModel) {
		if (mIsEditing) {
			mEditButton.setText(mActivity.getResources().getString(
					R.string.column_order_my_edit));
			setEditMode(false);
		} else {
			mEditButton.setText(mActivity.getResources().getString(
					R.string.column_order_my_edit_finish));
			setEditMode(true);
		}
		mListener.onEditStateChanged();
	}

	/**
	 * Order matters: save with show flag 1, then onChanged reports against the old snapshot and
	 * takes a new one, then setEditMode(false) reports the id list.
	 */
	public void saveAndExitEditMode() {
		// Saves the order dragged into place; moves between the grids are saved as they happen.
		persistColumns(mMyColumns, 1);
		onChanged();
		setEditMode(false);
	}

	public void setEditMode(boolean editMode) {
		mMyGridView.setDragMode(editMode);
		mMyAdapter.setEditMode(editMode);

		if (editMode) {
			if (mMyTipText != null) {
				mMyTipText.setVisibility(View.VISIBLE);
			}
			if (mEditButton != null) {
				mEditButton.setText(mActivity.getResources().getString(
						R.string.column_order_my_edit_finish));
			}
		} else {
			if (mMyTipText != null) {
				mMyTipText.setVisibility(View.GONE);
			}
			if (mEditButton != null) {
				mEditButton.setText(mActivity.getResources().getString(
						R.string.column_order_my_edit));
			}

			try {
				// Builds the shown ids with a trailing comma, such as ids 3, 5 and 9 giving
				// "3,5,9,", and reports them with action 7 each time edit mode is turned off; a
				// failure is only printed.
				StringBuffer showlist = new StringBuffer();
				for (Column column : mMyAdapter.getColumns()) {
					showlist.append(column.getColumnId());
					showlist.append(',');
				}

				reportColumnAction(7, showlist.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mIsEditing = editMode;
	}

	private void updateMoreTextVisibility() {
		if ((mMoreAdapter != null)) {
			if (mMoreAdapter.getCount() > 0) {
				mMoreTextRoot.setVisibility(View.VISIBLE);
			} else {
				mMoreTextRoot.setVisibility(View.GONE);
			}
		}
	}

	protected void recycleBitmap() {
		if (mDrawingCache != null) {
			mDrawingCache.recycle();
			mDrawingCache = null;
		}
	}

	/**
	 * 获取bitmap
	 */
	public ImageView captureView(View sourceView) {
		ImageView iv = new ImageView(mActivity);
		
		sourceView.destroyDrawingCache();
		sourceView.setDrawingCacheEnabled(true);
		mDrawingCache = Bitmap.createBitmap(sourceView.getDrawingCache());
		sourceView.setDrawingCacheEnabled(false);
		
		iv.setImageBitmap(mDrawingCache);
		return iv;
	}

	/**
	 * targetGrid names the grid the item left: passing mMyGridView removes it from the user's list
	 * and saves the second list with show 0; anything else removes it from the second list and
	 * saves the user's list with show 1. The caller has already added the item to the other
	 * adapter hidden, and here it is shown again.
	 */
	private void moveItemToGrid(int currentPosition, final GridView targetGrid) {
		if (targetGrid instanceof MyCategoriesDragGrid) {
			mMyAdapter.removeColumn(currentPosition);

			mMoreAdapter.setVisible(true);
			if (mMoreAdapter.getMoreColumns() != null) {
				persistColumns(mMoreAdapter.getMoreColumns(), 0);
			}
		} else {
			mMoreAdapter.removeColumn(currentPosition);

			mMyAdapter.setVisible(true);
			if (mMyAdapter.getColumns() != null) {
				persistColumns(mMyAdapter.getColumns(), 1);
			}
		}

		mIsProcessing = false;
		updateMoreTextVisibility();
	}

	/**
	 * Each call starts its own thread, so two quick moves can finish saving in either order.
	 */
	private void persistColumns(List<Column> columns, int showState) {
		Thread thread = new Thread(new ColumnSaveTask(this, columns, showState));
		thread.start();
	}

	/**
	 * Compares element by element using hashCode, so the same columns in another order give false:
	 * [A,B] against [B,A] fails at index 0 when A and B hash differently. Different sizes give
	 * false; both null, or only source null, give true.
	 */
	private static boolean isSameColumnOrder(List<Column> source, List<Column> target) {
		if (source != null || target != null) {
			if (source == null) {
				return true;
			}
			
			if(source.size() != target.size()) {
				return false;
			}
			
			int index = 0;
			for(Column s : source) {
				if(s.hashCode() != target.get(index++).hashCode()) {
					return false;
				}
			}
			
			return true;
		}
		
		return true;
	}

	/**
	 * Reports first against the old snapshot, then takes a new one, so the next commit only flags
	 * changes made since this one.
	 */
	@Override
	public void onChanged() {
		// set the result first.
		mListener.onColumnsCommitted(mMyColumns,
				!isSameColumnOrder(mMyColumns, mMyColumnsSnapshot),
				mSelectedPosition);
		
		// create new snapshot.
		if(mMyColumns != null) {
			mMyColumnsSnapshot = new ArrayList<Column>(mMyColumns);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mIsProcessing) {
			return;
		}

		switch (parent.getId()) {
		case R.id.myGridView:
			// In edit mode a tap moves the column to the second grid; index 0 is excluded, so the
			// first column stays.
			if (mMyGridView.isDragMode()) {
				if (position > 0 && captureView(view) != null) {
					TextView moveTextView = (TextView) view
							.findViewById(R.id.column_item_text);
					final int[] startLocation = new int[2];
					moveTextView.getLocationInWindow(startLocation);
					final Column channel = (Column) parent.getAdapter()
							.getItem(position);

					mMoreAdapter.setVisible(false);
					// add on last
					mMoreAdapter.addColumn(channel);

					// Removing at or before the selection shifts it left by one: with selection 3,
					// removing 1 or 3 gives 2 and removing 5 leaves 3; since position is above 0
					// the result never goes below 0.
					if (position <= mSelectedPosition) {
						--mSelectedPosition;
					} else if (position > mSelectedPosition) {

					}

					mMyAdapter.setSelectedPosition(mSelectedPosition);

					moveItemToGrid(position, mMyGridView);

					// The Handler binds to the calling UI thread and runs the task 50 ms later.
					new Handler().postDelayed(new MyGridSettleTask(this), 50L);
				}
			} else {
				// 非编辑状态，点击后切换至选中栏目
				mSelectedPosition = position;
				mMyAdapter.setSelectedPosition(mSelectedPosition);
				// The host gets shouldUpdate true and the new index; the tapped column's id is
				// then reported with action 8.
				mListener.onColumnSelected(true, mSelectedPosition);

				reportColumnAction(8, String.valueOf(((Column) parent.getAdapter().getItem(position)).getColumnId()));
			}

			break;
		// Tapping in the second grid appends the column to the user's grid and selects it.
		case R.id.moreGridView:
			if (captureView(view) != null) {
				TextView moveTextView = (TextView) view
						.findViewById(R.id.column_item_text);
				final int[] startLocation = new int[2];
				moveTextView.getLocationInWindow(startLocation);
				final Column channel = (Column) parent.getAdapter()
						.getItem(position);// 获取点击的频道内容

				mMyAdapter.setVisible(false);
				// 添加到最后一个
				mMyAdapter.addColumn(channel);

				// The new column is last, so the selection becomes count minus one: 4 items after
				// the add give 3, and a count of 1 gives 0.
				int selectedPosition = mMyAdapter.getCount();
				if (selectedPosition > 1) {
					selectedPosition--;
				} else {
					selectedPosition = 0;
				}

				mSelectedPosition = selectedPosition;
				mMyAdapter.setSelectedPosition(mSelectedPosition);

				moveItemToGrid(position, mMoreGridView);

				new Handler().postDelayed(new MoreGridSettleTask(this), 50L);
			}
			break;
		}
	}

	/**
	 * Close button on an item in the user's grid; acts only in drag mode and follows the edit-mode
	 * tap path, but without the position > 0 condition.
	 */
	@Override
	public void onItemClose(int position, View view, Column column) {
		// 非编辑状态，不执行操作
		if (!mMyGridView.isDragMode()) {
			return;
		}
		if (captureView(view) != null) {
			TextView moveTextView = (TextView) view
					.findViewById(R.id.column_item_text);
			final int[] startLocation = new int[2];
			moveTextView.getLocationInWindow(startLocation);

			mMoreAdapter.setVisible(false);
			mMoreAdapter.addColumn(column);
			if (position <= mSelectedPosition) {
				--mSelectedPosition;
			} else if (position > mSelectedPosition) {

			}

			mMyAdapter.setSelectedPosition(mSelectedPosition);
			
			// 移动已选列表中的项目至“更多”列表 
			moveItemToGrid(position, mMyGridView);

			new Handler().postDelayed(new DragSettleTask(this), 50L);
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Toggles edit mode from the button; entering it reports action 6 with "0".
		if (i == R.id.my_column_edit) {
			if (mIsEditing) {
				// 响应“取消编辑”
				setEditMode(false);
			} else {
				setEditMode(true);
				reportColumnAction(6, "0");
			}
			// Long-click on the grid follows the mIsEditing value that setEditMode just stored.
			mMyGridView.setOnLongClick(mIsEditing);
		}
	}

	private void reportColumnAction(int action, String v) {
		StatsReporter.reportAppClick(mActivity, action, v);
	}
}
