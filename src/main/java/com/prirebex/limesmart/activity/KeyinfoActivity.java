/*
 * Shows one key's details and lets the user act on it. onCreate reads intent_keyId and closes at
 * once if it is empty. Otherwise it binds the text views and two buttons, then loadKeyInfo shows
 * the footer and calls ApiRequests.getKey with a KeyInfoResponseHandler. The primary button
 * accepts the key. The secondary button refuses it when keyMode is 2 and removes it otherwise.
 * Each action uses its button label as an in-flight guard and sends its request with its own
 * handler.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.common.TypeTokens;
import com.prirebex.limesmart.model.KeyModel;

/**
 * 钥匙详情
 * 
 */
public class KeyinfoActivity extends BaseActivity implements OnClickListener {
	Context context;
	private String keyId;
	
	KeyModel keyModel;
	int keyMode;
	
	LinearLayout infoContainer;
	TextView grantView,sentTimeView,acceptTimeView,keyTypeView,timeView,remarkView;
	Button primaryButton,secondaryButton;
	
	public void loadKeyInfo(){
		showFooter();
		ApiRequests.getKey(context, AppPrefs.getInstance(context).getUsername(), keyId, 
				new KeyInfoResponseHandler(this, TypeTokens.getKeyBeanType()));
	}
	
	public void refuseKey(){
		if(!getString(R.string.button_refuse_processing).equals(secondaryButton.getText())){
			secondaryButton.setText(getString(R.string.button_refuse_processing));
			// agreeKey gets 0 here and 1 in acceptKey; that flag is the only difference between
			// the refuse and accept requests.
			ApiRequests.agreeKey(context, AppPrefs.getInstance(context).getUsername(), keyId, 0, 
					new KeyRefuseHandler(this, TypeTokens.getBaseBeanType()));
		}
	}
	
	public void acceptKey(){
		// While the label shows the accepting text, further taps send nothing.
		if(!getString(R.string.button_accept_processing).equals(primaryButton.getText())){
			primaryButton.setText(getString(R.string.button_accept_processing));
			ApiRequests.agreeKey(context, AppPrefs.getInstance(context).getUsername(), keyId, 1, 
					new KeyAcceptHandler(this, TypeTokens.getBaseBeanType()));
		}
	}
	
	public void unbindKey(){
		// The label is switched before keyModel is checked, so with no model loaded no request is
		// sent.
		if(!getString(R.string.button_remove_processing).equals(secondaryButton.getText())){
			secondaryButton.setText(getString(R.string.button_remove_processing));
			if(keyModel != null){
				// When the saved user both created and owns the key, the whole device is deleted
				// through deleteDevice. Otherwise only this key is withdrawn through deleteKey.
				if(keyModel.getCreator().equals(AppPrefs.getInstance(context).getUsername()) && keyModel.getOwner().equals(AppPrefs.getInstance(context).getUsername())){
					ApiRequests.deleteDevice(context, AppPrefs.getInstance(context).getUsername(), keyModel.getDeviceId(), 
							new KeyInfoDeleteHandler(this, TypeTokens.getBaseBeanType()));
				} else {
					ApiRequests.deleteKey(context, AppPrefs.getInstance(context).getUsername(), keyId, 
							new KeyTakeBackHandler(this, TypeTokens.getBaseBeanType()));
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button_key_info_primary){
			acceptKey();
		} else if(v.getId() == R.id.button_key_info_secondary){
			// keyMode 2 turns the secondary button into refuse; any other value means remove.
			if(keyMode == 2){
				refuseKey();
			} else {
				unbindKey();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_info);
		context = this;
		
		keyId = getIntent().getStringExtra("intent_keyId");
		// finish() does not stop onCreate, so return keeps loadKeyInfo from running with the
		// empty id.
		if(TextUtils.isEmpty(keyId)){
			ToastUtils.showInfoToast(context, getString(R.string.notice_empty_keyid));
			finish();
			return;
		}
		
		initToolbar(getString(R.string.key_info_title), true);
		setFooterVisible(true);
		
		infoContainer = (LinearLayout) findViewById(R.id.container_key_info);
		grantView = (TextView) findViewById(R.id.text_key_id);
		sentTimeView = (TextView) findViewById(R.id.text_key_owner);
		acceptTimeView = (TextView) findViewById(R.id.text_key_status);
		keyTypeView = (TextView) findViewById(R.id.text_key_device);
		timeView = (TextView) findViewById(R.id.text_key_timecycle);
		remarkView = (TextView) findViewById(R.id.text_key_remark);
		
		primaryButton = (Button) findViewById(R.id.button_key_info_primary);
		secondaryButton = (Button) findViewById(R.id.button_key_info_secondary);
		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		
		loadKeyInfo();
	}
}
