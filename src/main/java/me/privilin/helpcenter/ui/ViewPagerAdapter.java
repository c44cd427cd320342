package me.privilin.helpcenter.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are ready-made Views from the caller. Each is added as is, so a View must not already have
 * another parent.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> items;
 
	public ViewPagerAdapter(List<View> views) {
		this.items = views;
	}
 
	// number of pages
	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return items == null ? 0 : items.size();
	}
 
	// adds the page view at the position to the pager
	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		ViewPager viewPager = ((ViewPager) view);
		viewPager.addView(items.get(position));
		// The View itself is the page key, which the identity check below relies on.
		return items.get(position);
	}
 
	// removes the page view at the position from the pager
	@Override
	public void destroyItem(View view, int position, Object object) {
		ViewPager viewPager = ((ViewPager) view);
		viewPager.removeView(items.get(position));
	}
 
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}
 
}
