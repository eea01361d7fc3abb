/*
 * Serves as the process-wide application object: on creation it records itself in a static field,
 * makes the image directory, configures the shared ImageLoader, opens the device DAO and sets up
 * push handling. Screens register in a stack through pushActivity and leave through popActivity,
 * which also finishes them. finishAllActivities drains that stack from the top, and onTerminate
 * releases the device DAO.
 */
package com.prirebex.limesmart;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.prirebex.limesmart.ble.db.DeviceDao;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.BitmapUtils;
import com.prirebex.limesmart.push.MyPushIntentService;
import com.prirebex.limesmart.service.LogoutService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.debug.log.Logger;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.Stack;

public class LockApplication extends Application {

	/**
	 * Set in onCreate to the framework-created application; getInstance only builds one itself if
	 * it is called before that.
	 */
	private static LockApplication instance;
	/**
	 * Created on the first push and null until then, which popActivity and finishAllActivities
	 * both check for.
	 */
	private Stack<Activity> activityStack;
	private PushAgent pushAgent;

	/**
	 * 初始化ImageLoader
	 *
	 * @param context 上下文
	 */
	public static void initImageLoader(Context context) {
		// Up to three load threads; the memory cache keeps one size per image; disk files are
		// named by MD5 hash and capped at 50 * 1024 * 1024 = 52,428,800 bytes; LIFO order loads
		// the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);
	}

	public static LockApplication getInstance() {
		if (instance == null) {
			instance = new LockApplication();
		}
		return instance;
	}

	private void initPush() {
		pushAgent = PushAgent.getInstance(this);
		pushAgent.setDebugMode(true); // 开启debug模式
		pushAgent.setPushIntentServiceClass(MyPushIntentService.class); // 修改Service
	}

	public void clearUserData(){
		AppPrefs.getInstance(this).setPassword(null);
		AppPrefs.getInstance(this).setToken(null);
	}

	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
		Logger.debug("actvity------pushOneActivity size:" + activityStack.size());
	}

	/**
	 * Does nothing when the stack is missing or empty or the activity is null; otherwise removes
	 * the first equal entry and finishes the activity.
	 */
	public void popActivity(Activity activity) {
		if (activityStack != null && activityStack.size() > 0) {
			if(activity != null){
				activityStack.remove(activity);
				activity.finish();
				Logger.debug("actvity------popOneActivity size:" + activityStack.size());
			}
		}
	}

	/**
	 * Sign-out: closes every screen and starts LogoutService; callers clear the user data.
	 */
	public void logout(Context context) {
		finishAllActivities();
		startLogoutService(context);
	}

	public void startLogoutService (Context context){
		Intent logoutService=new Intent();
		logoutService.setClass(context,LogoutService.class);
		context.startService(logoutService);
	}

	/**
	 * Returns the most recently pushed activity; Stack.lastElement throws if the stack is empty,
	 * and the stack is null before any push.
	 */
	public Activity getTopActivity() {
		return activityStack.lastElement();
	}

	public void finishAllActivities() {
		if (activityStack != null) {
			while (activityStack.size() > 0) {
				Activity activity = getTopActivity();
				// popActivity ignores null, so a null entry would never leave the stack; breaking
				// here stops an endless loop.
				if (activity == null)
					break;
				popActivity(activity);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// A failure to create the directory is only printed, so startup continues.
		try {
			File file = new File(BitmapUtils.LOCK_DIR);
			if (!file.exists())
				file.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}

		initImageLoader(this);
		DeviceDao.getInstance(this);
		initPush();

	}

	@Override
	public void onTerminate() {
		DeviceDao.getInstance(this);
		DeviceDao.release();
		super.onTerminate();
	}
}
