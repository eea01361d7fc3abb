/*
 * Shows a four-page intro guide. onCreate loads four background drawables into a BackGroundImage
 * and inflates one page view per guide picture. It then wires a ViewPager with a
 * GuidePagerAdapter, binds a CircleIndicator to that pager, and attaches a
 * GuidePageChangeListener; the adapter and the listener both receive this activity. The saved
 * token is read once at start, and pause and resume are reported to the analytics agent.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.BitmapUtils;
import com.prirebex.limesmart.view.BackGroundImage;
import com.prirebex.limesmart.view.CircleIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuideViewActivity extends AppCompatActivity {
	private ViewPager pager;
	private CircleIndicator pageIndicator;
	
	private ArrayList<Drawable> drawables;
	/**
	 * Holds one inflated view per page, in page order 0 to 3; its size of four matches the
	 * drawables list.
	 */
	ArrayList<View> pageViews;
	
	boolean guideShown;
	
	boolean ready;
	String token;
	
	BackGroundImage backgroundImage;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);

		context = this;
		
		// Read once here and kept in a field, so later changes to the stored token are not seen by
		// this screen.
		token = AppPrefs.getInstance(context).getToken();
		
		drawables = new ArrayList<Drawable>();
		drawables.add(getResources().getDrawable(R.mipmap.guide_bg_red));
		drawables.add(getResources().getDrawable(R.mipmap.guide_bg_blue));
		drawables.add(getResources().getDrawable(R.mipmap.guide_bg_green));
		drawables.add(getResources().getDrawable(R.mipmap.guide_bg_orange));
		
		pageViews = new ArrayList<View>();
		// The count of 4 matches the four backgrounds above, and the switch picks the picture by
		// page, so page 0 shows guide_1. Adding a page means changing the count, the switch and
		// the drawables together.
		for (int page = 0; page < 4; page++) {
			// Inflated with a null parent, so the root's layout params from the page layout are
			// not applied at this point.
			View pageView = getLayoutInflater().inflate(R.layout.guide_content_view, null);
			ImageView image = (ImageView) pageView.findViewById(R.id.guide_view_image);
			switch (page) {
				case 0:
					image.setImageBitmap(BitmapUtils.decodeResource(context, R.mipmap.guide_1));
					break;
				case 1:
					image.setImageBitmap(BitmapUtils.decodeResource(context, R.mipmap.guide_2));
					break;
				case 2:
					image.setImageBitmap(BitmapUtils.decodeResource(context, R.mipmap.guide_3));
					break;
				case 3:
					image.setImageBitmap(BitmapUtils.decodeResource(context, R.mipmap.guide_4));
					break;
			}
			pageViews.add(pageView);
		}
		
		backgroundImage = (BackGroundImage) findViewById(R.id.backimg_guide);
		pager = (ViewPager) findViewById(R.id.viewpager_guide);
		pageIndicator = (CircleIndicator) findViewById(R.id.indicator_guide);
		
		backgroundImage.setDrawables(drawables);
		pager.setAdapter(new GuidePagerAdapter(this));
		// Bound after the adapter is set, so the pager already has its pages when the indicator is
		// attached.
		pageIndicator.setViewPager(pager);
		
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
	
	@Override 
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume are paired, one call in each lifecycle callback.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
