/*
 * Holds display metrics for screen width and dp-to-pixel conversion.
 */
package com.elvalia.firstbiggroup.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与dp、px换算
 */
public class DisplayUtil {
	private final DisplayMetrics dm;

	public DisplayUtil(Context context) {
		dm = context.getResources().getDisplayMetrics();
	}

	/** 屏幕宽（像素） */
	public int getDisplayWidth() {
		return dm.widthPixels;
	}

	/** dp转换成px */
	public int dip2px_M2(int dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, so 5 px.
		return (int) (dip * dm.density + 0.5f);
	}
}
