/*
 * Hides the soft keyboard by asking the input method manager to close input for the given view's
 * window. The view supplies only the window token, and flag 0 requests no special hide behaviour.
 */
package com.elvalia.firstbiggroup.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
	/**
	 * 控制系统键盘的隐藏
	 * 
	 */
	public static void hideSystemKeyBoard(Activity activity, View view) {
		// 隐藏软键盘
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
}
