package me.privilin.helpcenter.ui;

import a.a.a.c.ax;
import a.a.a.c.y;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are ready-made Views from the caller. Each is added as is, so a View must not already have
 * another parent.
 */
public class ViewPagerAdapter extends y {
	private List items;
 
	public ViewPagerAdapter(List imageIds) {
		this.items = imageIds;
	}
 
	// number of pages
	@Override
	public int a() {
		// A null list counts as zero pages.
		return items == null ? 0 : items.size();
	}
 
	// adds the page view at the position to the pager
	@Override
	public Object a(ViewGroup view, int position) {
		ax viewPager = ((ax) view);
		viewPager.addView((View) items.get(position));
		// The View itself is the page key, which the identity check below relies on.
		return items.get(position);
	}
 
	// removes the page view at the position from the pager
	@Override
	public void a(View view, int position, Object object) {
		ax viewPager = ((ax) view);
		viewPager.removeView((View) items.get(position));
	}
 
	@Override
	public boolean a(View view, Object object) {
		return (view == object);
	}
 
}
