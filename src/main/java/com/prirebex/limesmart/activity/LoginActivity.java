/*
 * Login screen. onCreate binds the inputs and buttons and pre-fills the saved username. It then
 * attaches a text watcher and three click listeners, each given this activity. goToMain opens
 * MainActivity and finishes this screen. A result of RESULT_OK on request code 1 also leads to
 * goToMain, and pause and resume are reported to the analytics agent.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppPrefs;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends AppCompatActivity {
	Context context;
	Button registerButton;
	Button loginButton;
	EditText accountInput, passwordInput;
	private TextView forgotView;
	String account, password;
	
	final void goToMain(){
		Intent intent = new Intent(context, MainActivity.class);
		startActivity(intent);
		// Finishing right after the start removes login from the back stack, so back from the main
		// screen does not return here.
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the code and the result must match; a RESULT_OK for any other request code leaves
		// the user on this screen.
		if(resultCode == RESULT_OK && requestCode == 1){
			goToMain();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		context = this;
		registerButton = (Button) findViewById(R.id.button_login_register);
		loginButton = (Button) findViewById(R.id.button_login);
		accountInput = (EditText) findViewById(R.id.text_input_login_id);
		passwordInput = (EditText) findViewById(R.id.text_input_login_password);
		forgotView = (TextView) findViewById(R.id.text_login_forgot);
		
		String phone = AppPrefs.getInstance(context).getUsername();
		// This local shadows the password field, which onCreate leaves unset.
		String password = AppPrefs.getInstance(context).getPassword();
		if(!TextUtils.isEmpty(phone)){
			accountInput.setText(phone);
			// Nested inside the username check, so a saved password without a saved username is
			// not filled in.
			if(!TextUtils.isEmpty(password)){
				passwordInput.setText(password);
			}
		}
		
		accountInput.addTextChangedListener(new AccountTextWatcher(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		forgotView.setOnClickListener(new ForgetClickListener(this));
	}
	
	@Override 
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
