/*
 * Builds server addresses from a configurable IP and a fixed port. getBaseJSONObject gathers the
 * device identifiers and app version that each call sends. getCallInterfaceUrl appends that JSON,
 * URL-encoded, as the rd parameter of an interface path.
 */
package com.elvalia.firstbiggroup.util;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebURLDomain {
	// The system property firstbiggroup.server points the app at another server, e.g. 127.0.0.1
	private static final String TOMCAT_IP=System.getProperty("firstbiggroup.server", "203.0.113.95");
	private static final String TOMCAT_PORT="31415";
	/**
	 * Ends with a slash, so getCallInterfaceUrl and getFullPicUrl append relative paths directly.
	 */
	public static final String CONNECT_HOST = "http://"+TOMCAT_IP+":"+TOMCAT_PORT+"/FirstBigGroupManager/";

	public static JSONObject getBaseJSONObject(Context ctx){
		JSONObject jb = new JSONObject();
		Device device = Device.getOSParameters(ctx);
	    // If a put throws, the object returned holds only the fields added before the failure.
	    try {
			jb.put("imei", device.getIMEI());
			jb.put("phonemodels", device.getDeviceName());
			jb.put("sysinfo", device.getDeviceNameReleaseVersion());
			jb.put("equipment", "1");
			jb.put("version", Device.getAppVersionName(ctx));
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return jb;
	}
	
	public static String getCallInterfaceUrl(String interface_name,JSONObject jb) {
		String url ="";
		try {
			// only the interface is logged: rd carries the device's identifiers
			String plainUrl = CONNECT_HOST+"foreground/"+interface_name;
			// For example {"equipment":"1"} becomes rd=%7B%22equipment%22%3A%221%22%7D.
			url = plainUrl+"?rd="+URLEncoder.encode(jb.toString(),"UTF-8");
			Log.i("Haoran", plainUrl);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Stays the empty string if encoding throws.
		return url;
	}
	
	public static String getFullPicUrl(String pic){
		return CONNECT_HOST+pic;
	}
}
