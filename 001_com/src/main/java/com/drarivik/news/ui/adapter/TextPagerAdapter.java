/*
 * Pages through a list of strings, creating a PhotoViewFragment for each one and titling each page
 * with its 1-based number. setItems replaces the list and refreshes the pager, and POSITION_NONE
 * makes every page rebuild.
 */
package com.drarivik.news.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drarivik.news.ui.fragment.PhotoViewFragment;

import java.util.ArrayList;
import java.util.List;

public class TextPagerAdapter extends FragmentStatePagerAdapter {

	private List<String> items;

	public TextPagerAdapter(FragmentManager fm, List<String> items) {
		super(fm);
		setItems(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are 1-based, so position 0 shows "1".
		return String.valueOf(position + 1);
	}

	@Override
	public Fragment getItem(int position) {
		return PhotoViewFragment.newInstance(items.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager recreate every page after setItems, so the new strings appear even at
		// the same positions.
		return POSITION_NONE;
	}

	public void setItems(List<String> items) {
		if (items == null) {
			this.items = new ArrayList<String>();

		} else {
			// Copies the input, so later changes to the caller's list do not affect the pager
			// until setItems is called again; null becomes an empty list.
			this.items = new ArrayList<String>(items);
		}
		
		notifyDataSetChanged();
		
	}

	public List<String> getItems() {
		
		return items;
		
	}

}
