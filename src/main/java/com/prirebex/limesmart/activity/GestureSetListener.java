/*
 * Drives the two-step gesture setup on GestureSetActivity with its pathState counter. The first
 * completed pattern highlights the chosen dots, shows pattern_again in green and moves pathState
 * to 1. The second completion converts the latest points with GestureAngles, stores the result as
 * the gesture password and finishes with RESULT_OK. An invalid pattern only shows pattern_error in
 * red.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.widget.ImageView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.view.gesture.util.GestureAngles;
import com.prirebex.limesmart.view.gesture.widget.GestureLockCallback;

//手势密码接口
class GestureSetListener implements GestureLockCallback {
	
	final GestureSetActivity activity;
	
	GestureSetListener(GestureSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPatternError() {
		activity.tipText.setText(activity.getString(R.string.pattern_error));
		activity.tipText.setTextColor(activity.getResources().getColor(R.color.text_red));
	}
	
	@Override
	public void onPatternComplete(int[] pathPoints) {
		// pathPoints is overwritten on every completion, so the stored password comes from the
		// second drawing.
		activity.pathPoints = pathPoints;
		//第一次完成手势
		if(activity.pathState == 0) {
			for(int i=0;i<pathPoints.length;i++) {
				// Each point indexes gestureDots, so every value must be a valid position in that
				// list.
				ImageView dot = activity.gestureDots.get(pathPoints[i]);
				dot.setImageDrawable(activity.getResources().getDrawable(R.drawable.gesture_dot_selected));
			}
			//等待第二次绘制
			activity.tipText.setText(activity.getString(R.string.pattern_again));
			activity.tipText.setTextColor(activity.getResources().getColor(R.color.text_green));
			activity.pathState++;
		}else if(activity.pathState == 1) {
			String gesturePwd = GestureAngles.intsToString(activity.context, activity.pathPoints);
			//保存手势密码，设置完成
			AppPrefs.getInstance(activity.context).setGesturePwd(gesturePwd);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
