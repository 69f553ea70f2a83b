/*
 * Shows the About screen: the app version in a text view, then an asynchronous POST whose HTML
 * reply is rendered in a WebView. A wait dialog is shown before the request. It is dismissed on
 * success, on failure, and again in onDestroy, so it is cleared even when the screen closes while
 * the request is still pending.
 */
package com.elvalia.firstbiggroup.mycenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalia.firstbiggroup.BaseActivity;
import com.elvalia.firstbiggroup.BeginApplication;
import com.elvalia.firstbiggroup.R;
import com.elvalia.firstbiggroup.util.Device;
import com.elvalia.firstbiggroup.util.WebURLDomain;
import com.elvalia.firstbiggroup.util.WebViewHelper;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;

import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
	WebView our_info_wv;
	/**
	 * Filled in onCreate before the request starts, so the failure callback can show it without
	 * looking it up again.
	 */
	String tips_network_error_2="";
	@Override
	public void onDestroy() {
		super.onDestroy();
		BeginApplication.dismissDialog();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		
		tips_network_error_2=getString(R.string.tips_network_error_2);
		findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back(arg0);
			}
		});
		
		((TextView)findViewById(R.id.curversion_tv)).setText(getString(R.string.str_current_app_version)+Device.getAppVersionName(this));
	    // This must be assigned before getAboutUsData runs, because the success callback writes to
	    // the WebView.
	    our_info_wv=(WebView)findViewById(R.id.our_info_wv);
		getAboutUsData();
	}
   
	public void back(View v){
		finish();
	}
	/*
	 * 设置ACTIVITY 界面数据
	 */
	private void getAboutUsData() {
		BeginApplication.showWait(this);
		// The request URL comes from this context's base JSON object combined with the interface
		// name "getAboutUs".
		JSONObject json=WebURLDomain.getBaseJSONObject(this);
		String url=WebURLDomain.getCallInterfaceUrl("getAboutUs", json);
		LiteHttpClient httpClient = LiteHttpClient.newApacheHttpClient(this);
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(httpClient);
		
		Request request=new Request(url).setMethod(HttpMethod.Post);
		asyncExcutor.execute(request,new  HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				// The WebView is configured inside the callback, just before the HTML from the
				// response body is loaded.
				WebViewHelper.configWebView(our_info_wv, AboutUsActivity.this, false);
				// The response string is loaded as UTF-8 HTML, with the same fixed value passed as
				// both the base URL and the history URL.
				our_info_wv.loadDataWithBaseURL("www.appsite.example", res.getString(), "text/html", "utf-8", "www.appsite.example");
        		BeginApplication.dismissDialog();
			}
			@Override
			protected void onFailure(Response res, HttpException e) {
				e.printStackTrace();
				// The user only sees a short toast. The WebView stays empty and nothing retries
				// the request.
				Toast.makeText(AboutUsActivity.this, tips_network_error_2, Toast.LENGTH_SHORT).show();
				BeginApplication.dismissDialog();
			}
		});
	}

}
