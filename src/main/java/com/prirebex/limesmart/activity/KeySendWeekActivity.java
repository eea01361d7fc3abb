/*
 * Lets the user choose weekdays, and either the whole day or a slider time range, for a weekly
 * key. refreshSummary rebuilds two strings together: a readable summary for the screen and a cycle
 * code for the request. It runs on create, after each slider move and on each tab click; the day
 * toggles report to a WeekCheckedChangeListener given this activity. On confirm, KeySend3Activity
 * is started with type 2, the phone number and the cycle code. A RESULT_OK coming back from it is
 * passed up and this screen closes.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.view.MaterialRangeSlider;
import com.prirebex.limesmart.view.RangeSliderListener;

public class KeySendWeekActivity extends BaseActivity implements OnClickListener, RangeSliderListener {
	private Context context;
	private TextView periodTab,rangeTab,summaryView;
	private RelativeLayout rangePanel;
	private MaterialRangeSlider rangeSlider;
	private ToggleButton weekdayToggle1,weekdayToggle2,weekdayToggle3,weekdayToggle4,weekdayToggle5,weekdayToggle6,weekdayToggle7;
	private Button confirmButton;
	
	private String phoneNumber,summaryText;
	
	/**
	 * rangeMode 1 is the whole-day tab and 2 the slider range. Minutes run from 0 to 1440 (24*60)
	 * and start as the full day before any slider move.
	 */
	private int rangeMode = 1, startMinute = 0, endMinute = 24*60;
	
	/**
	 * Rebuilt from scratch on each refresh and sent as the intent_cycletime extra.
	 */
	private String cycleCode;
	
	/**
	 * Pads to two digits for clock text, so 7 gives "07" and 12 stays "12".
	 */
	private String twoDigits(int num){
		if(num < 10){
			return "0" + num;
		}
		return "" + num;
	}
	
	final void refreshSummary(){
		summaryText = getString(R.string.notice_lock_cycle);
		// Both strings are reset each time so days toggled off disappear. Days are appended in
		// toggle order 1 to 7, so the digits in the code are always ascending.
		cycleCode = "";
		if(weekdayToggle1.isChecked()){
			summaryText += getString(R.string.notice_pre_tab) + getString(R.string.notice_weekday_1) + ", ";
			cycleCode += "1";
		}
		if(weekdayToggle2.isChecked()){
			summaryText += getString(R.string.notice_pre_tab) + getString(R.string.notice_weekday_2) + ", ";
			cycleCode += "2";
		}
		if(weekdayToggle3.isChecked()){
			summaryText += getString(R.string.notice_pre_tab) + getString(R.string.notice_weekday_3) + ", ";
			cycleCode += "3";
		}
		if(weekdayToggle4.isChecked()){
			summaryText += getString(R.string.notice_pre_tab) + getString(R.string.notice_weekday_4) + ", ";
			cycleCode += "4";
		}
		if(weekdayToggle5.isChecked()){
			summaryText += getString(R.string.notice_pre_tab) + getString(R.string.notice_weekday_5) + ", ";
			cycleCode += "5";
		}
		if(weekdayToggle6.isChecked()){
			summaryText += getString(R.string.notice_pre_tab) + getString(R.string.notice_weekday_6) + ", ";
			cycleCode += "6";
		}
		if(weekdayToggle7.isChecked()){
			summaryText += getString(R.string.notice_pre_tab) + getString(R.string.notice_weekday_7) + ", ";
			cycleCode += "7";
		}
		// With days chosen, cutting at the last comma removes the ", " after the final day. The
		// lastComma > 0 test skips the cut when no comma is found (-1).
		int lastComma = summaryText.lastIndexOf(",");
		if(lastComma > 0){
			summaryText = summaryText.substring(0, lastComma);
		}
		
		summaryText += buildRangeText();
		// cycleCode is the day digits then start and end minutes, e.g. Monday and Wednesday, 8:00
		// to 17:30 gives "13,480,1050". Whole-day mode sends 0 to 1440, whatever the slider shows.
		cycleCode += rangeMode == 1 ? ",0," + 24*60 : "," + startMinute + "," + endMinute;
		
		// The summary is shown only when it contains the per-day prefix, which the day branches
		// append; otherwise the view is cleared. The confirm button uses the same test.
		if(summaryText.contains(getString(R.string.notice_pre_tab))){
			summaryView.setText(summaryText);
		} else {
			summaryView.setText("");
		}
	}
	
	/**
	 * Builds the time part: the whole-day label in mode 1, otherwise clock text from the minutes.
	 * Start 480 and end 1050 give 08:00 and 17:30 with the dash string between. When end is before
	 * start the range wraps past midnight and shows as two pieces: start 1320 and end 360 give
	 * 00:00 to 06:00, then the cycle string, then 22:00 to 24:00.
	 */
	private String buildRangeText() {
		String rangeText = "";
		if (rangeMode == 1) {
			rangeText = getString(R.string.tab_locker_range_period);
		} else {
			int startHour = startMinute / 60;
			int startMin = startMinute % 60;
			int endHour = endMinute / 60;
			int endMin = endMinute % 60;
			// Equal ends take this branch, so 600 and 600 read 10:00 to 10:00; the confirm step
			// refuses that case.
			if (endMinute >= startMinute) {
				rangeText = twoDigits(startHour) + ":" + twoDigits(startMin) + getString(R.string.notice_range_dash) + twoDigits(endHour) + ":" + twoDigits(endMin);
			} else {
				rangeText = "00:00" + getString(R.string.notice_range_dash) + twoDigits(endHour) + ":" + twoDigits(endMin)
						+ getString(R.string.notice_range_cycle) + twoDigits(startHour) + ":" + twoDigits(startMin) + getString(R.string.notice_range_dash) + "24:00";
			}
		}
		return getString(R.string.notice_pre_range) + rangeText;
	}
	
    /**
     * One listener instance is shared by all seven day toggles and receives this activity.
     */
    CompoundButton.OnCheckedChangeListener dayCheckListener = new WeekCheckedChangeListener(this);

	@Override
	public void onEndChanged(int minute) {
		endMinute = minute;
		refreshSummary();
	}

	@Override
	public void onStartChanged(int minute) {
		startMinute = minute;
		refreshSummary();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tab_locker_range_period){
			// INVISIBLE keeps the panel's space in the layout, so switching tabs does not shift
			// the rest of the screen. The slider values are kept but ignored while the mode is 1.
			rangePanel.setVisibility(View.INVISIBLE);
			periodTab.setTextColor(getResources().getColor(R.color.white));
			periodTab.setBackgroundColor(getResources().getColor(R.color.common_main_orange));
			rangeTab.setTextColor(getResources().getColor(R.color.common_main_orange));
			rangeTab.setBackgroundColor(getResources().getColor(R.color.white));
			rangeMode = 1;
			refreshSummary();
		} else if(v.getId() == R.id.tab_locker_range_activity){
			rangePanel.setVisibility(View.VISIBLE);
			periodTab.setTextColor(getResources().getColor(R.color.common_main_orange));
			periodTab.setBackgroundColor(getResources().getColor(R.color.white));
			rangeTab.setTextColor(getResources().getColor(R.color.white));
			rangeTab.setBackgroundColor(getResources().getColor(R.color.common_main_orange));
			rangeMode = 2;
			refreshSummary();
		} else if(v.getId() == R.id.button_lock_submit){
			// With no chosen day, the empty-limit notice is shown and nothing is started.
			if(summaryText.contains(getString(R.string.notice_pre_tab))){
				// A slider range with equal ends, or end 0 with start 1440, covers no time or the
				// whole day, and is refused.
				if(rangeMode == 2 && (startMinute == endMinute || (endMinute == 0 && startMinute == 24*60))){
					ToastUtils.showInfoToast(context, getString(R.string.alert_setting_full_range));
				} else {
					Intent intent = new Intent();
					intent.setClass(context, KeySend3Activity.class);
					// Type 2 makes KeySend3Activity show the weekly animation and text, and send
					// cycleCode as the cycle time.
					intent.putExtra("intent_type", 2);
					intent.putExtra("intent_phone", phoneNumber);
					intent.putExtra("intent_cycletime", cycleCode);
					startActivityForResult(intent, 1);
				}
			} else {
				ToastUtils.showInfoToast(context, getString(R.string.alert_setting_empty_limit));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_send_week);
		
		context = this;
		phoneNumber = getIntent().getStringExtra("intent_phone");
		
		initToolbar(getString(R.string.key_send_title), true);
		setFooterVisible(true);
		
		weekdayToggle1 = (ToggleButton) findViewById(R.id.input_limit_weekday_1);
		weekdayToggle2 = (ToggleButton) findViewById(R.id.input_limit_weekday_2);
		weekdayToggle3 = (ToggleButton) findViewById(R.id.input_limit_weekday_3);
		weekdayToggle4 = (ToggleButton) findViewById(R.id.input_limit_weekday_4);
		weekdayToggle5 = (ToggleButton) findViewById(R.id.input_limit_weekday_5);
		weekdayToggle6 = (ToggleButton) findViewById(R.id.input_limit_weekday_6);
		weekdayToggle7 = (ToggleButton) findViewById(R.id.input_limit_weekday_7);
		
		periodTab = (TextView) findViewById(R.id.tab_locker_range_period);
		rangeTab = (TextView) findViewById(R.id.tab_locker_range_activity);
		rangeSlider = (MaterialRangeSlider) findViewById(R.id.input_limit_range_slider);
		rangePanel = (RelativeLayout) findViewById(R.id.panel_locker_range);
		summaryView = (TextView) findViewById(R.id.text_notice_summary);
		confirmButton = (Button) findViewById(R.id.button_lock_submit);
		
		weekdayToggle1.setOnCheckedChangeListener(dayCheckListener);
		weekdayToggle2.setOnCheckedChangeListener(dayCheckListener);
		weekdayToggle3.setOnCheckedChangeListener(dayCheckListener);
		weekdayToggle4.setOnCheckedChangeListener(dayCheckListener);
		weekdayToggle5.setOnCheckedChangeListener(dayCheckListener);
		weekdayToggle6.setOnCheckedChangeListener(dayCheckListener);
		weekdayToggle7.setOnCheckedChangeListener(dayCheckListener);
		
		rangeSlider.setRangeSliderListener(this);
		
		periodTab.setOnClickListener(this);
		rangeTab.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		// This first refresh fills summaryText and cycleCode before any click, so the confirm
		// check never meets a null summary.
		refreshSummary();
		
		hideFooter();
	}
}
