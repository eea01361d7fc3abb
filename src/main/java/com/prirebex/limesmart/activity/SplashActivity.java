/*
 * Shows the splash layout and hands the wait and the routing to a SplashRunnable on a new
 * background thread, so onCreate returns at once and the UI thread stays free.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prirebex.limesmart.R;

/**
 * Launcher: SplashRunnable waits and routes on, off the UI thread.
 */
public class SplashActivity extends AppCompatActivity {
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		context = this;
		new Thread(new SplashRunnable(this)).start();
	}
}
