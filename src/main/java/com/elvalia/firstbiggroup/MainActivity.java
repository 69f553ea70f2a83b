/*
 * Builds the main screen: a TabHost with three tabs, switched by a bottom RadioGroup. onCreate
 * finds the views, then adds the tabs. Checking a button shows the tab whose tag matches it. A new
 * intent goes back to the first tab and button. Back is consumed and handed to
 * BeginApplication.readyToExit.
 */
package com.elvalia.firstbiggroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.elvalia.firstbiggroup.util.KeyboardUtil;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioButton psop_nav_btn1, psop_nav_btn2, psop_nav_btn3;

	private TabHost tabHost;
	// 菜单标题
	private String navigation_bar_homepage = "homepage";
	/**
	 * Each string is both a tab's tag and its indicator text, so onCheckedChanged must pass these
	 * same fields to setCurrentTabByTag.
	 */
	private String navigation_bar_goodstroer = "goodstroer";
	private String navigation_bar_mycenter = "mycenter";
	// 底部导航条上的按钮

	private RadioGroup group;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// init must run first: it finds tabHost and calls setup(), which TabHost needs before
		// addTab when not hosted by a TabActivity.
		init();
		setNavigationBar();
	}

	private void init() {
		group = (RadioGroup) findViewById(R.id.bottom_group);
		group.setOnCheckedChangeListener(this);

		psop_nav_btn1 = (RadioButton) findViewById(R.id.psop_nav_btn1);
		psop_nav_btn2 = (RadioButton) findViewById(R.id.psop_nav_btn2);
		psop_nav_btn3 = (RadioButton) findViewById(R.id.psop_nav_btn3);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// 设置TabHost
		tabHost.setup();
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// Both the tab and the first button are reset, so the bar never shows another button
		// checked; checking the button also fires onCheckedChanged if it was not already checked.
		super.onNewIntent(intent);

		setIntent(intent);
		
		// 全部返回首页
		ActivityManager.finishOtherActivity(this);

		// 设置TabHost
		tabHost.setCurrentTab(0);
		
		// 选中首页按钮
		((RadioButton) group.getChildAt(0)).setChecked(true);
	}

	/**
	 * 设置底部导航栏
	 */
	private void setNavigationBar() {

		// 布局容器
		TabHost.TabSpec tab_homepage = tabHost.newTabSpec(navigation_bar_homepage);
		TabHost.TabSpec tab_goodstroe = tabHost.newTabSpec(navigation_bar_goodstroer);
		TabHost.TabSpec tab_mycenter = tabHost.newTabSpec(navigation_bar_mycenter);

		tab_homepage.setIndicator(navigation_bar_homepage).setContent(
				R.id.fragment_homepage);
		tab_goodstroe.setIndicator(navigation_bar_goodstroer).setContent(
				R.id.fragment_goodstore);
		tab_mycenter.setIndicator(navigation_bar_mycenter).setContent(
				R.id.fragment_mycenter);

		// 添加TabHost中
		tabHost.addTab(tab_homepage);
		tabHost.addTab(tab_goodstroe);
		tabHost.addTab(tab_mycenter);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Ids other than the three buttons fall to default and leave the current tab unchanged.
		switch (checkedId) {

		case R.id.psop_nav_btn1:

			tabHost.setCurrentTabByTag(navigation_bar_homepage);

			// 去除底部软键盘的显示
			KeyboardUtil.hideSystemKeyBoard(this, psop_nav_btn1);
			break;

		case R.id.psop_nav_btn2:

			tabHost.setCurrentTabByTag(navigation_bar_goodstroer);

			// 去除底部软键盘的显示
			KeyboardUtil.hideSystemKeyBoard(this, psop_nav_btn2);
			break;

		case R.id.psop_nav_btn3:

			tabHost.setCurrentTabByTag(navigation_bar_mycenter);

			// 去除底部软键盘的显示
			KeyboardUtil.hideSystemKeyBoard(this, psop_nav_btn3);

			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, so the system never finishes this activity itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BeginApplication.readyToExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
