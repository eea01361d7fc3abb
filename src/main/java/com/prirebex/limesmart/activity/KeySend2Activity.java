/*
 * Second step: the user picks one of three key types for the phone number passed in as
 * "intent_phone". Options 1 and 3 open KeySend3Activity with intent_type 1 or 3. Option 2 opens
 * KeySendWeekActivity to choose days and hours first. The number is forwarded each time with
 * request code 1, and a RESULT_OK coming back is passed up before this screen closes.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.prirebex.limesmart.R;

public class KeySend2Activity extends BaseActivity implements OnClickListener {
	private Context context;
	private View optionOneView, optionTwoView, optionThreeView;
	private String phoneNumber;
	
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
		// A new Intent is built per click; a click from a view with no matching id starts nothing.
		Intent intent = new Intent();
		if(v.getId() == R.id.key_send_option_1){
			intent.setClass(context, KeySend3Activity.class);
			intent.putExtra("intent_type", 1);
			intent.putExtra("intent_phone", phoneNumber);
			startActivityForResult(intent, 1);
		} else if(v.getId() == R.id.key_send_option_2){
			// The weekly option carries no intent_type; KeySendWeekActivity sets type 2 itself
			// when it starts the final step.
			intent.setClass(context, KeySendWeekActivity.class);
			intent.putExtra("intent_phone", phoneNumber);
			startActivityForResult(intent, 1);
		} else if(v.getId() == R.id.key_send_option_3){
			intent.setClass(context, KeySend3Activity.class);
			intent.putExtra("intent_type", 3);
			intent.putExtra("intent_phone", phoneNumber);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_send_2);
		
		context = this;
		phoneNumber = getIntent().getStringExtra("intent_phone");
		
		initToolbar(getString(R.string.key_send_title), true);
		setFooterVisible(true);
		
		optionOneView = findViewById(R.id.key_send_option_1);
		optionTwoView = findViewById(R.id.key_send_option_2);
		optionThreeView = findViewById(R.id.key_send_option_3);
		
		optionOneView.setOnClickListener(this);
		optionTwoView.setOnClickListener(this);
		optionThreeView.setOnClickListener(this);
		
		hideFooter();
	}
}
