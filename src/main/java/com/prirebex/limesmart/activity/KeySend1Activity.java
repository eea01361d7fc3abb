/*
 * First step of sending a key to another user. submitRequest checks that the typed phone number is
 * not empty and is not the user's own saved username, and that a device id is stored. It then
 * calls ApiRequests.checkUser with a KeySend1ResponseHandler that carries the number, using the
 * button label as an in-flight flag. When an activity launched for result from this one returns
 * RESULT_OK, this screen passes RESULT_OK back and closes, so the flow unwinds together.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.common.TypeTokens;

public class KeySend1Activity extends BaseActivity implements OnClickListener {
	Context context;
	private EditText phoneInput;
	Button submitButton;
	
	/**
	 * Read once on create from preferences; submitRequest refuses to send while it is empty.
	 */
	private String deviceId;
	
	public void submitRequest(){
		String phoneNumber = phoneInput.getText().toString().trim();
		if(TextUtils.isEmpty(phoneNumber)){
			ToastUtils.showInfoToast(context, getString(R.string.notice_input_phone));
			phoneInput.requestFocus();
			return;
		} else if(phoneNumber.equals(AppPrefs.getInstance(context).getUsername())){
			ToastUtils.showInfoToast(context, getString(R.string.notice_self_add_key));
			phoneInput.requestFocus();
			return;
		}
		if(TextUtils.isEmpty(deviceId)){
			ToastUtils.showInfoToast(context, getString(R.string.notice_empty_owner));
			phoneInput.requestFocus();
			return;
		}
		
		// The label acts as a guard: while it shows the processing text, another tap sends
		// nothing. Nothing in this class resets it, so a new request can go out only once the
		// label is changed back elsewhere.
		if(!getString(R.string.button_submit_processing).equals(submitButton.getText())){
			submitButton.setText(getString(R.string.button_submit_processing));
			ApiRequests.checkUser(context, AppPrefs.getInstance(context).getUsername(), phoneNumber, deviceId, 
					new KeySend1ResponseHandler(this, TypeTokens.getBaseBeanType(), phoneNumber));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancel, leaves this screen open for another number.
		if(resultCode == Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button_send_key_submit){
			submitRequest();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_send_1);
		
		context = this;
		deviceId = AppPrefs.getInstance(context).getDeviceId();
		
		initToolbar(getString(R.string.key_send_title), true);
		setFooterVisible(true);
		
		phoneInput = (EditText) findViewById(R.id.input_send_key_phone);
		submitButton = (Button) findViewById(R.id.button_send_key_submit);
		submitButton.setOnClickListener(this);
		
		hideFooter();
	}
}
