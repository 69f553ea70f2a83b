/*
 * Shared list of open screens, kept up to date by BaseActivity, plus a call that finishes all but
 * one of them.
 */
package com.elvalia.firstbiggroup;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的界面列表，由BaseActivity维护
 */
public class ActivityManager {

	static final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * 关闭除keep以外的所有界面（keep为null时全部关闭）
	 */
	public static void finishOtherActivity(Activity keep) {
		// Loops over a copy, so removals from the shared list while screens finish cannot break
		// the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity != keep) {
				activity.finish();
			}
		}
	}
}
