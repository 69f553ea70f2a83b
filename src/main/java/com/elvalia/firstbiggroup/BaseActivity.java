/*
 * Base screen that adds itself to ActivityManager's shared list when created and removes itself
 * when destroyed, so finishOtherActivity can reach each live subclass instance.
 */
package com.elvalia.firstbiggroup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类：登记到ActivityManager，关闭时移除
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.activities.remove(this);
		super.onDestroy();
	}
}
