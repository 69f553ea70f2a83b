/*
 * Value object of device identifiers, read once from TelephonyManager. The Android ID stands in
 * for the IMEI when none is available. Model, OS release and app version are read fresh on each
 * call.
 */
package com.elvalia.firstbiggroup.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息：IMEI、SIM卡序列号、IMSI、机型、系统版本
 */
public class Device {
	private String imei;
	private String sim;
	private String imsi;

	public static Device getOSParameters(Context context) {
		Device device = new Device();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Each of these calls may throw without the phone-state permission, leaving the fields
			// not yet set as null.
			device.imei = tm.getDeviceId();
			device.sim = tm.getSimSerialNumber();
			device.imsi = tm.getSubscriberId();
		} catch (SecurityException e) {
			// 没有读取手机状态的权限时，这些值留空
		}
		// isEmpty covers both null, as after the exception, and an empty id.
		if (TextUtils.isEmpty(device.imei)) {
			device.imei = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return device;
	}

	public String getIMEI() {
		return imei;
	}

	public String getSIM() {
		return sim;
	}

	public String getIMSI() {
		return imsi;
	}

	public String getDeviceName() {
		return Build.MODEL;
	}

	public String getDeviceNameReleaseVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns an empty string, not null, when the package lookup fails.
			return "";
		}
	}
}
