/*
 * Pager adapter over GuideViewActivity's prebuilt pageViews list. Each page object is the view
 * itself, which is added to the ViewPager when the page is instantiated and removed when it is
 * destroyed, so isViewFromObject is plain identity. No state is saved or restored.
 */
package com.prirebex.limesmart.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 引导view适配器
 */
class GuidePagerAdapter extends PagerAdapter {
	
	final GuideViewActivity activity;
	
	GuidePagerAdapter(GuideViewActivity activity) {
		this.activity = activity;
	}
	
	//销毁position位置的界面
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(activity.pageViews.get(position));
	}

	//获得当前界面数
	@Override
	public int getCount() {
		// The count follows the live list size, so the list must not change without notifying the
		// adapter.
		return activity.pageViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	//初始化position位置的界面
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}
	
	//判断是否由对象生成界面
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
	
	@Override
	public void finishUpdate(View container) {
	}
}
