/*
 * Picks a base directory for saved files and builds the app update folder under it.
 */
package com.elvalia.firstbiggroup.util;

import android.content.Context;
import android.os.Environment;

public class Util {
	
	/**
	 * 最新的APP的路径
	 * 
	 */
	public static String getUpdate_app_path(Context context) {
		return getSavePath(context)+"/dengdeng/app/";
	}

	public static String getSavePath(Context context){
		String sdStatus = Environment.getExternalStorageState();
		String save_path="";
		// Any state other than mounted, including read-only, falls back to the app's internal
		// files directory.
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) { 
			save_path=Environment.getExternalStorageDirectory().getAbsolutePath();
		}else{
			save_path =context.getFilesDir().getAbsolutePath();
		}
		return save_path;
	}
}
