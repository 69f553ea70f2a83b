/*
 * Shows the technical support page. On creation it opens a wait dialog and posts the device
 * parameters to the server's getTechnologySupport interface through an asynchronous request. On
 * success the response body is rendered as HTML in the WebView; on failure an error toast is shown
 * instead. Both paths close the dialog, and onDestroy calls dismissDialog as well for when the
 * screen closes before a response arrives.
 */
package com.elvalia.firstbiggroup.mycenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.elvalia.firstbiggroup.BaseActivity;
import com.elvalia.firstbiggroup.BeginApplication;
import com.elvalia.firstbiggroup.R;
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

public class TechSupportActivity extends BaseActivity{
	/**
	 * Filled from resources in onCreate before the request starts, so onFailure can show it.
	 */
	String tips_network_error_2 = "";
	WebView our_info_wv;
	@Override
	public void onDestroy(){
		super.onDestroy();
		BeginApplication.dismissDialog();  
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tech_support);
		tips_network_error_2 = getString(R.string.tips_network_error_2);
		findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					TechSupportActivity.this.back(v);
				
			}
		});
		our_info_wv = (WebView) findViewById(R.id.our_info_wv);
		// Must run after our_info_wv is assigned, because onSuccess loads into it.
		getData();
	}
	
	
	public void back(View v){
		finish();
	}
	
	private void getData(){
		BeginApplication.showWait(this); 
		JSONObject jb = WebURLDomain.getBaseJSONObject(TechSupportActivity.this);
		
		// The device JSON travels as the rd query parameter, and no request body is set below.
		String url = WebURLDomain.getCallInterfaceUrl("getTechnologySupport", jb);
		LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
		HttpAsyncExecutor asyncExecutor=HttpAsyncExecutor.newInstance(client);
		Request request =new Request(url).setMethod(HttpMethod.Post);
		asyncExecutor.execute(request, new HttpResponseHandler(){

			@Override
			protected void onSuccess(Response response, HttpStatus status,
					NameValuePair[] headers) {
				// The WebView is configured only once a response arrives, just before content is
				// loaded into it.
				WebViewHelper.configWebView(our_info_wv, TechSupportActivity.this,false);
				// The body is loaded as HTML, and the same string serves as both base URL and
				// history URL, so relative links in the page resolve against it.
				our_info_wv.loadDataWithBaseURL("www.shop.example", response.getString(), "text/html", "utf-8","www.shop.example");
				BeginApplication.dismissDialog();  
			}

			@Override
			protected void onFailure(Response response, HttpException cause) {
				// Shows the generic network error text; the dialog is closed on this path too.
				cause.printStackTrace();
				Toast.makeText(TechSupportActivity.this, tips_network_error_2,Toast.LENGTH_SHORT).show();
				BeginApplication.dismissDialog();  
				
			}

		});
	
	}
}
