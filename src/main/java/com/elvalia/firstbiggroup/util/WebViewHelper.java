/*
 * Configures a WebView to run JavaScript and keep followed links inside itself. It can also show
 * the shared wait dialog while each page loads.
 */
package com.elvalia.firstbiggroup.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvalia.firstbiggroup.BeginApplication;

public class WebViewHelper {

	/**
	 * 加载网页时显示等待对话框
	 */
	public static void configWebView(WebView webView, Context context) {
		// Same setup with the wait dialog turned on.
		configWebView(webView, context, true);
	}

	/**
	 * 打开JavaScript，链接在本WebView中打开；showWait为true时加载期间显示等待对话框
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void configWebView(WebView webView, final Context context,
			final boolean showWait) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this WebView rather
				// than passing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (showWait) {
					BeginApplication.showWait(context);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (showWait) {
					// Dismisses whatever wait dialog is current, since BeginApplication keeps only
					// one.
					BeginApplication.dismissDialog();
				}
			}
		});
	}
}
