/*
 * Final step of sending a key. The intent extras and the stored device id are read on create, and
 * type 1, 2 or 3 selects which animation and closing tip text are shown around the phone number.
 * Tapping the animation calls sendKey. sendKey passes the username, phone, type, cycle time and
 * device id to ApiRequests.addKey with a KeySend3ResponseHandler.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.TypeTokens;
import com.prirebex.limesmart.view.GifView;

public class KeySend3Activity extends BaseActivity implements OnClickListener {
	Context context;
	private GifView gifView;
	private TextView tipText;
	private String phoneNumber,deviceId,cycleTime;
	private int sendType;
	
	/**
	 * Set on the first send and never cleared in this class, so later taps send nothing while this
	 * screen lives.
	 */
	boolean sending = false;
	
	public void sendKey(){
		if(!sending){
			sending = true;
			ApiRequests.addKey(context, AppPrefs.getInstance(context).getUsername(), phoneNumber, sendType, cycleTime, deviceId, 
					new KeySend3ResponseHandler(this, TypeTokens.getBaseBeanType()));
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.gif_key_send_loading){
			sendKey();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_send_3);
		
		context = this;
		// Falls back to type 1 when no type extra is present.
		sendType = getIntent().getIntExtra("intent_type", 1);
		phoneNumber = getIntent().getStringExtra("intent_phone");
		// Only the weekly screen puts this extra. For types 1 and 3 it is null, and it is passed
		// to addKey as null.
		cycleTime = getIntent().getStringExtra("intent_cycletime");
		deviceId = AppPrefs.getInstance(context).getDeviceId();
		
		initToolbar(getString(R.string.key_send_title), true);
		setFooterVisible(true);
		
		gifView = (GifView) findViewById(R.id.gif_key_send_loading);
		tipText = (TextView) findViewById(R.id.text_tip_send_right);
		
		gifView.setScale(1.5f);
		// A type other than 1, 2 or 3 leaves the animation and tip unset, yet tapping still sends.
		if(sendType == 1){
			gifView.setMovieResource(R.mipmap.loading_temp);
			tipText.setText(getString(R.string.notice_send_global_title) + phoneNumber + getString(R.string.notice_send_global_end));
		} else if(sendType == 2){
			gifView.setMovieResource(R.mipmap.loading_week);
			tipText.setText(getString(R.string.notice_send_global_title) + phoneNumber + getString(R.string.notice_send_week_end));
		} else if(sendType == 3){
			gifView.setMovieResource(R.mipmap.loading_forever);
			tipText.setText(getString(R.string.notice_send_global_title) + phoneNumber + getString(R.string.notice_send_long_end));
		}
		gifView.setOnClickListener(this);
		
		hideFooter();
	}
}
