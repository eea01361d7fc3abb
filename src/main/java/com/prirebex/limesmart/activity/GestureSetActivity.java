/*
 * Screen for setting a gesture pattern. onCreate inflates the layout and sets up the toolbar and
 * footer through the base class. It then collects nine indicator dots and a tip text, and attaches
 * a GestureSetListener to the lock view; that listener receives this activity. Leaving the screen
 * by back or by closeActivity reports RESULT_OK to the caller before the base class closes it.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.view.gesture.widget.CustomLockView;

import java.util.ArrayList;

public class GestureSetActivity extends BaseActivity {
	Context context;
	private ImageView gestureDot1,gestureDot2,gestureDot3,gestureDot4,gestureDot5,gestureDot6,gestureDot7,gestureDot8,gestureDot9;
	/**
	 * Dots are added in order 1 to 9, so index i in this list is dot number i+1.
	 */
	ArrayList<ImageView> gestureDots = new ArrayList<ImageView>();
	TextView tipText;
	
	int pathState = 0;
	int[] pathPoints = null;

	private void bindViews(){
		gestureDot1 = (ImageView) findViewById(R.id.gesture_dot_1);
		gestureDot2 = (ImageView) findViewById(R.id.gesture_dot_2);
		gestureDot3 = (ImageView) findViewById(R.id.gesture_dot_3);
		gestureDot4 = (ImageView) findViewById(R.id.gesture_dot_4);
		gestureDot5 = (ImageView) findViewById(R.id.gesture_dot_5);
		gestureDot6 = (ImageView) findViewById(R.id.gesture_dot_6);
		gestureDot7 = (ImageView) findViewById(R.id.gesture_dot_7);
		gestureDot8 = (ImageView) findViewById(R.id.gesture_dot_8);
		gestureDot9 = (ImageView) findViewById(R.id.gesture_dot_9);
		
		gestureDots.add(gestureDot1);
		gestureDots.add(gestureDot2);
		gestureDots.add(gestureDot3);
		gestureDots.add(gestureDot4);
		gestureDots.add(gestureDot5);
		gestureDots.add(gestureDot6);
		gestureDots.add(gestureDot7);
		gestureDots.add(gestureDot8);
		gestureDots.add(gestureDot9);
		
		tipText = (TextView) findViewById(R.id.text_tip_1);
	}
	
	@Override
	public void closeActivity(){
		// The result is set before the base close, so the caller sees RESULT_OK however the screen
		// is left.
		this.setResult(Activity.RESULT_OK);
		super.closeActivity();
	}
	
	@Override
	public void onBackPressed() {
		// Back is routed through closeActivity rather than the default handling, so the RESULT_OK
		// result is still set.
		closeActivity();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_set);
		
		context = this;
		
		initToolbar(getString(R.string.gesture_settings_title), true);
		setFooterVisible(true);
		
		// Must run after setContentView, because findViewById searches the inflated layout and
		// returns null before it exists.
		bindViews();
		
		((CustomLockView)findViewById(R.id.lock_view)).setOnCompleteListener(new GestureSetListener(this));
		
		hideFooter();
	}
}
