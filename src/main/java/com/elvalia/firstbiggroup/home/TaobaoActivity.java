/*
 * Shows a product page in a WebView: it reads the "prod_jumpurl" extra from the launching intent,
 * configures the WebView through WebViewHelper and loads that URL. The back control finishes the
 * activity.
 */
package com.elvalia.firstbiggroup.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.elvalia.firstbiggroup.BaseActivity;
import com.elvalia.firstbiggroup.BeginApplication;
import com.elvalia.firstbiggroup.R;
import com.elvalia.firstbiggroup.util.WebViewHelper;

/**
 * 
 * 用一个webview打开商品的链接
 *
 */
public class TaobaoActivity extends BaseActivity {
	WebView taobao_web;
	String  prod_jumpurl;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the application-wide wait dialog held by BeginApplication so it does not stay up
		// after this screen is gone.
		BeginApplication.dismissDialog();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taobao);
		
		findViewById(R.id.back_lnrl).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		taobao_web = (WebView) findViewById(R.id.taobao_web);
		prod_jumpurl = getIntent().getStringExtra("prod_jumpurl"); 
			
		WebViewHelper.configWebView(taobao_web,this);
		taobao_web.loadUrl(prod_jumpurl);
	}
	
}
