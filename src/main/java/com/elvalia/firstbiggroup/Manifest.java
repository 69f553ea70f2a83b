/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.elvalia.firstbiggroup;

public final class Manifest {

	/**
	 * 推送权限
	 */
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.elvalia.firstbiggroup.permission.JPUSH_MESSAGE";
	}
}
