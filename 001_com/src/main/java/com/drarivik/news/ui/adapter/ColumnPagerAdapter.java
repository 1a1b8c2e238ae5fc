/*
 * Feeds a ViewPager with one NewsListFragment per column, titled by the column's name. Because
 * getItemPosition always returns POSITION_NONE, every notifyDataSetChanged makes the pager destroy
 * and rebuild its pages from the current list. getExistingFragment lets callers reach a page
 * fragment that is already live without creating a new one.
 */
package com.drarivik.news.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.drarivik.news.entity.Column;
import com.drarivik.news.ui.fragment.NewsListFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ColumnPagerAdapter extends FragmentStatePagerAdapter {

	private List<Column> columns;
	
	public ColumnPagerAdapter(FragmentManager fm, List<Column> columns) {
		super(fm);
		this.columns = columns;
	}

	public Fragment getExistingFragment(int position) {
		try {
			// Reads the base class's private field "mFragments" by reflection as its list of fragments; any
			// failure returns null.
			Field fragmentsField = FragmentStatePagerAdapter.class.getDeclaredField("mFragments");
			fragmentsField.setAccessible(true);
			ArrayList<Fragment> fragments = ArrayList.class.cast(fragmentsField.get(this));
			// The position is range-checked against the stored list; for example, a list of size 3
			// with position 3 or -1 returns null.
			return (fragments.size()) > position && position >=0 ? fragments.get(position) : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Fragment getItem(int position) {
		// Creates a new fragment each time; the base class calls this only when it has no saved
		// fragment for the position.
		return NewsListFragment.newInstance(columns.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = columns.get(position).getName();
		// A null or empty name becomes an empty title.
		return TextUtils.isEmpty(title) ? "" : title;
	}

	@Override
	public int getCount() {
		return columns == null ? 0 : columns.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as changed, so a refresh after the columns are reordered or edited
		// shows the new list.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
