/*
 * Acts on an update-check result passed in its intent. Unless resCode is 1392, it toasts that no
 * update is needed and closes. Otherwise a non-cancelable dialog shows the description and lets
 * the user decline or download. The download runs on a worker thread behind the shared wait
 * dialog. A main-looper post then hands the file to the package installer or toasts a network
 * error, and the screen closes in both cases.
 */
package com.elvalia.firstbiggroup.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elvalia.firstbiggroup.BaseActivity;
import com.elvalia.firstbiggroup.BeginApplication;
import com.elvalia.firstbiggroup.R;
import com.elvalia.firstbiggroup.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：resCode为1392时询问是否更新，1391时提示无需更新
 */
public class UpdateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing resCode, or any other value including 1391, takes this path.
		if (!"1392".equals(intent.getStringExtra("resCode"))) {
			Toast.makeText(this, R.string.str_more_update_no_need_update,
					Toast.LENGTH_SHORT).show();
			finish();
			// Returning here keeps the update dialog from being built for a screen that is already
			// finishing.
			return;
		}
		final String updateUrl = intent.getStringExtra("update_url");
		new AlertDialog.Builder(this)
				.setMessage(intent.getStringExtra("resDesc")
						+ intent.getStringExtra("update_content"))
				.setCancelable(false)
				.setPositiveButton(R.string.str_update,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								download(updateUrl);
							}
						})
				.setNegativeButton(R.string.str_notupdate,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the shared wait dialog if the screen goes away while a download is still running,
		// so the dialog does not outlive its context.
		BeginApplication.dismissDialog();
	}

	/**
	 * 在后台线程下载新版本到更新目录，完成后交给安装程序
	 */
	private void download(final String updateUrl) {
		BeginApplication.showWait(this);
		final File dir = new File(Util.getUpdate_app_path(this));
		// only the name's last part, so the file stays in the update folder
		final File apk = new File(dir, new File(Uri.parse(updateUrl).getLastPathSegment()).getName());
		// Results are posted back to the main thread, where dialogs, toasts and activity starts
		// have to happen.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// Stays false unless the whole body was copied and the streams closed without an
				// IOException.
				boolean ok = false;
				try {
					dir.mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(updateUrl)
							.openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					// Copies in 8 KB chunks until read returns -1 at the end of the stream.
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					conn.disconnect();
					ok = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Final copy of ok, so the Runnable can capture it.
				final boolean downloaded = ok;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						BeginApplication.dismissDialog();
						if (downloaded) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apk),
									"application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						} else {
							Toast.makeText(UpdateActivity.this,
									R.string.tips_network_error_2,
									Toast.LENGTH_SHORT).show();
						}
						// Closes the screen after either outcome.
						finish();
					}
				});
			}
		}.start();
	}
}
