package com.drarivik.news.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.r;
import android.support.v4.app.z;

import com.drarivik.news.ui.fragment.PhotoViewFragment;

import java.util.ArrayList;
import java.util.List;

public class TextPagerAdapter extends z {

	private List<String> items;

	public TextPagerAdapter(r fm, List<String> items) {
		super(fm);
		setItems(items);
	}

	@Override
	public int a_7() {
		// items is never null, since setItems replaces null with an empty list.
		return items.size();
	}

	@Override
	public CharSequence a(int position) {
		// Titles are numbered from 1, so position 0 shows "1".
		return String.valueOf(position + 1);
	}

	@Override
	public Fragment a_8(int position) {
		return PhotoViewFragment.newInstance(items.get(position));
	}

	@Override
	public int a(Object object) {
		return POSITION_NONE;
	}

	public void setItems(List<String> items) {
		if (items == null) {
			this.items = new ArrayList<String>();

		} else {
			// A copy is taken, so later changes to the caller's list have no effect until setItems
			// is called again.
			this.items = new ArrayList<String>(items);
		}
		
		a();
		
	}

	public List<String> getItems() {
		
		return items;
		
	}

}
