/*
 * Shows the splash layout, then after a delay sends two async POSTs on one executor: a device
 * statistics report and a version check. Both share one wait dialog. Every parsed version reply
 * starts MainActivity. Unless its state is -1, the reply also goes to parseJsonFromServer, which
 * starts UpdateActivity with the new version's details. A network failure or a parse error starts
 * MainActivity and shows a toast. Back is ignored on this screen.
 */
package com.elvalia.firstbiggroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.elvalia.firstbiggroup.update.UpdateActivity;
import com.elvalia.firstbiggroup.util.Device;
import com.elvalia.firstbiggroup.util.WebURLDomain;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	String checkver_fail = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		checkver_fail = getString(R.string.checkver_fail);

		// The Handler is created on the main thread, so the check runs there 1500 ms later while
		// the splash stays visible.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				checkNeedToUpdateOrNot();
			}
		}, 1500);
	}

	/**
	 * 跳至主界面
	 */
	private void intentToMain() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * 检查是否需要更新
	 */
	private void checkNeedToUpdateOrNot() {
		// Each callback below dismisses this one dialog, so whichever request finishes first
		// closes it.
		BeginApplication.showWait(this);

		// 上报设备统计信息
		JSONObject statisticalParameters = WebURLDomain
				.getBaseJSONObject(this);
		// If adding the IMEI throws, only a trace is printed and the report is sent without
		// push_logo.
		try {
			statisticalParameters.put("push_logo", Device.getOSParameters(
					this).getIMEI());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String statisticalUrl = WebURLDomain.getCallInterfaceUrl(
				"getUserStatistical", statisticalParameters);
		// Both requests start back to back without waiting, so their replies may arrive in either
		// order.
		LiteHttpClient client = LiteHttpClient
				.newApacheHttpClient(this);
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor
				.newInstance(client);
		asyncExcutor.execute(
				new Request(statisticalUrl).setMethod(HttpMethod.Post),
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(Response response,
							HttpStatus httpStatus,
							NameValuePair[] headers) {
						BeginApplication.dismissDialog();
					}

					@Override
					protected void onFailure(Response response,
							HttpException e) {
						e.printStackTrace();
						BeginApplication.dismissDialog();
					}
				});

		// 访问检查更新的接口
		JSONObject requestParameters = WebURLDomain
				.getBaseJSONObject(this);
		String url = WebURLDomain.getCallInterfaceUrl(
				"getAppversionInfo", requestParameters);
		asyncExcutor.execute(
				new Request(url).setMethod(HttpMethod.Post),
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(Response response,
							HttpStatus httpStatus,
							NameValuePair[] headers) {

						try {
							JSONObject resObject = new JSONObject(
									response.getString());

							intentToMain();

							// optInt reads a missing state as 0, so only an explicit -1 skips
							// parseJsonFromServer.
							if (resObject.optInt("state") == -1) {
								BeginApplication.dismissDialog();
							} else {
								// 解析服务器返回的json字符数据
								parseJsonFromServer(resObject);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							BeginApplication.dismissDialog();

							intentToMain();
							Toast.makeText(SplashActivity.this,
									checkver_fail, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					protected void onFailure(Response response,
							HttpException e) {

						e.printStackTrace();
						intentToMain();
						Toast.makeText(SplashActivity.this,
								checkver_fail, Toast.LENGTH_SHORT).show();
						BeginApplication.dismissDialog();
					}
				});
	}

	/**
	 * 解析服务器响应的json字符串数据
	 */
	private void parseJsonFromServer(JSONObject resObject) {

		String resCode;
		// Only the exact string "1" gives "1392"; any other value, or a missing key read as "" by
		// optString, gives "1391".
		if (resObject.optString("needupdate").equals("1")) {
			resCode = "1392";
		} else {
			resCode = "1391";
		}

		JSONObject info = resObject.optJSONObject("info");
		String file_name = info.optString("file_name");
		String description = info.optString("description");
		String version = info.optString("version");

		Intent i = new Intent(SplashActivity.this,
				UpdateActivity.class);

		i.putExtra("resCode", resCode);
		i.putExtra("resDesc", "检测到新版本 " + version + " !\n");
		// The host comes from the firstbiggroup.server system property or its default; e.g.
		// file_name app.apk ends the URL with /FirstBigGroupManager/app.apk.
		i.putExtra("update_url",
				"http://" + System.getProperty("firstbiggroup.server", "203.0.113.10")
						+ ":31415/FirstBigGroupManager/" + file_name);
		i.putExtra("update_content", description);
		BeginApplication.dismissDialog();
		startActivity(i);
		// finish keeps the splash off the back stack under UpdateActivity.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
