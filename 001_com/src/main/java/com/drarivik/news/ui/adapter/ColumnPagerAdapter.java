package com.drarivik.news.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.r;
import android.support.v4.app.z;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.drarivik.news.entity.Column;
import com.drarivik.news.ui.fragment.NewsListFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ColumnPagerAdapter extends z {

	private List<Column> columns;
	
	public ColumnPagerAdapter(r fm, List<Column> columns) {
		super(fm);
		this.columns = columns;
	}

	public Fragment getExistingFragment(int position) {
		try {
			// Reads the base class's private field "b" by reflection as its list of fragments; any
			// failure returns null.
			Field fragmentsField = z.class.getDeclaredField("b");
			fragmentsField.setAccessible(true);
			ArrayList<Fragment> fragments = ArrayList.class.cast(fragmentsField.get(this));
			// Positions out of range give null instead of throwing.
			return (fragments.size()) > position && position >=0 ? fragments.get(position) : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Fragment a_8(int position) {
		return NewsListFragment.newInstance(columns.get(position));
	}

	@Override
	public CharSequence a(int position) {
		String title = columns.get(position).getName();
		// A null or empty column name becomes "".
		return TextUtils.isEmpty(title) ? "" : title;
	}

	@Override
	public int a_7() {
		return columns == null ? 0 : columns.size();
	}

	/**
	 * Always returning POSITION_NONE makes the pager rebuild every page on each data change, so a
	 * reordered column list is shown correctly.
	 */
	@Override
	public int a(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object a(ViewGroup container, int position) {
		return super.a(container, position);
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		super.a(container, position, object);
	}
}
