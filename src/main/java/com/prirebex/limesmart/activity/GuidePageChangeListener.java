/*
 * Moves the guide's background image with the pager and leaves the guide once the user drags onto
 * the last page. guideShown is true only while a drag is in progress, and ready makes the exit
 * happen once. The target is LoginActivity when no token is stored and MainActivity otherwise.
 */
package com.prirebex.limesmart.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

/**
 * 滑动引导页监听
 */
 class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideViewActivity activity;
	
	GuidePageChangeListener(GuideViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		if(state == ViewPager.SCROLL_STATE_DRAGGING){
			activity.guideShown = true;
		}else{
			activity.guideShown = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		activity.backgroundImage.setPageOffset(positionOffset);
		activity.backgroundImage.setPosition(position);
		activity.backgroundImage.invalidate();

		if(activity.guideShown) {
		    // Example: with 3 pages, the exit fires when a drag reports position 2.
		    if(position == (activity.pageViews.size() - 1) && !activity.ready) {
				activity.ready = true;
				//启动登录
				Intent intent = new Intent();
				if(TextUtils.isEmpty(activity.token)) {
					intent.setClass(activity, LoginActivity.class);
				}else {
					intent.setClass(activity, MainActivity.class);
				}
		        activity.startActivity(intent);
		        activity.finish();
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
	}
}
