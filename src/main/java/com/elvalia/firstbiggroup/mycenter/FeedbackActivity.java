/*
 * Collects a contact string and a feedback text, and refuses to send when the trimmed text is
 * empty. Otherwise it posts both to the "feedback" interface under the shared wait dialog. A
 * server "state" of -1 or a network failure shows the fail message and keeps the screen open. Any
 * other parsed state hides the keyboard and closes the screen.
 */
package com.elvalia.firstbiggroup.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elvalia.firstbiggroup.BaseActivity;
import com.elvalia.firstbiggroup.BeginApplication;
import com.elvalia.firstbiggroup.R;
import com.elvalia.firstbiggroup.util.KeyboardUtil;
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

/**
 * @ClassName: FeedbackActivity
 * @Description: 反馈类，扩展自BaseActivity
 */
public class FeedbackActivity extends BaseActivity {

	private EditText contact_et;
	/**
	 * Filled from the trimmed input on each save press just before feedback() runs. It may be
	 * empty, since only the content is checked.
	 */
	private String fd_contact;// -- 联系方式

	private EditText content_et;
	private String fd_content;// -- 内容
	
	private String feedback_success ;
	private String feedback_fail ;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the shared wait dialog if the screen is left while a request is still pending.
		BeginApplication.dismissDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		feedback_success = getString(R.string.feedback_success) ;
		feedback_fail = getString(R.string.feedback_fail) ;
		
		findViewById(R.id.back_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						KeyboardUtil.hideSystemKeyBoard(FeedbackActivity.this, content_et);
						FeedbackActivity.this.finish();
					}
				});

		contact_et = (EditText) findViewById(R.id.contact);
		content_et = (EditText) findViewById(R.id.content);

		// 完成按钮
		findViewById(R.id.save_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						fd_contact = contact_et.getText().toString().trim();
						fd_content = content_et.getText().toString().trim();

						// The check uses the trimmed text, so input of only spaces counts as empty
						// and nothing is sent.
						if (fd_content.equals("")) {
							Toast.makeText(FeedbackActivity.this, getString(R.string.feedback_contents_empty), Toast.LENGTH_SHORT).show();
						} else {
							feedback();
						}
					}
				});
	}

	private void feedback() {
		BeginApplication.showWait(this);
		// The contact and content are added to the common base parameters before the URL is built
		// from them.
		JSONObject requestParameters = WebURLDomain.getBaseJSONObject(this);
		try {
			requestParameters.put("fd_contact", fd_contact);
			requestParameters.put("fd_content", fd_content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = WebURLDomain.getCallInterfaceUrl("feedback", requestParameters);
		LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
		asyncExcutor.execute(new Request(url).setMethod(HttpMethod.Post), new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response response, HttpStatus status, NameValuePair[] headers) {
				try {
					JSONObject resObject = new JSONObject(response.getString());
					if (resObject.optInt("state") == -1) {
						BeginApplication.dismissDialog();
						Toast.makeText(FeedbackActivity.this, feedback_fail, Toast.LENGTH_SHORT).show();
						// The early return skips the dismiss call at the end of this handler, so
						// that is why the dialog is dismissed just above.
						return;
					} else {
						Toast.makeText(FeedbackActivity.this, feedback_success, Toast.LENGTH_SHORT).show();
						KeyboardUtil.hideSystemKeyBoard(FeedbackActivity.this, content_et);
						// The keyboard is hidden before finish() so it does not stay open over the
						// screen below.
						FeedbackActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(FeedbackActivity.this, feedback_fail, Toast.LENGTH_SHORT).show();
				}
				// Reached after success or a parse error. On a parse error the failure is shown and
				// the screen stays open.
				BeginApplication.dismissDialog();
			}

			@Override
			protected void onFailure(Response response, HttpException e) {
				e.printStackTrace();
				Toast.makeText(FeedbackActivity.this, feedback_fail, Toast.LENGTH_SHORT).show();
				BeginApplication.dismissDialog();
			}
		});

	}

}
