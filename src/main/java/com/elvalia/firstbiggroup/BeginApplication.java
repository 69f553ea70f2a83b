/*
 * Holds app-wide state in statics: the application instance, one wait dialog shared by all
 * screens, and the last back-press time for the double-press exit. Start-up also initialises the
 * image loader with its default configuration.
 */
package com.elvalia.firstbiggroup;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BeginApplication extends Application {

	private static BeginApplication instance;

	private static ProgressDialog waitDialog;

	/** 上次按返回键的时间 */
	private static long lastBackTime;

	@Override
	public void onCreate() {
		super.onCreate();
		// readyToExit uses this instance as the context for its toast.
		instance = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 显示等待对话框（同一时间只有一个）
	 */
	public static void showWait(Context context) {
		dismissDialog();
		waitDialog = ProgressDialog.show(context, null,
				context.getString(R.string.tips_waiting), true, true);
	}

	public static void dismissDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		waitDialog = null;
	}

	/**
	 * 两秒内连按两次返回键退出程序
	 */
	public static void readyToExit() {
		long now = SystemClock.elapsedRealtime();
		// A first press, or a press more than 2000 ms after the last one, only arms the exit.
		// Presses at 5000 and 6500 ms exit; presses at 5000 and 7500 ms do not.
		if (lastBackTime == 0 || now - lastBackTime > 2000) {
			lastBackTime = now;
			Toast.makeText(instance, R.string.press_twice_to_exit,
					Toast.LENGTH_SHORT).show();
		} else {
			// Reset so that the next press starts a new pair.
			lastBackTime = 0;
			ActivityManager.finishOtherActivity(null);
		}
	}
}
