/*
 * Shows one product's detail screen. onCreate reads the product id and a countdown string from the
 * launching intent, then binds the views and starts a per-second countdown. It then loads the
 * detail over HTTP: the response fills the header views, renders the HTML description in a WebView
 * and adds one inflated row per affiliated product. A bottom buy bar is repositioned on every
 * scroll and layout pass. A popup menu copies the jump URL or saves the product id into a
 * comma-joined list in SharedPreferences, and the follow button reports a statistic before opening
 * the jump URL.
 */
package com.elvalia.firstbiggroup.home.detail;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalia.firstbiggroup.BaseActivity;
import com.elvalia.firstbiggroup.BeginApplication;
import com.elvalia.firstbiggroup.R;
import com.elvalia.firstbiggroup.home.ProductionDomain;
import com.elvalia.firstbiggroup.home.TaobaoActivity;
import com.elvalia.firstbiggroup.util.Device;
import com.elvalia.firstbiggroup.util.DisplayUtil;
import com.elvalia.firstbiggroup.util.WebURLDomain;
import com.elvalia.firstbiggroup.util.WebViewHelper;
import com.elvalia.firstbiggroup.widget.MyCountDownTimer;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class GoodsDetailActivity extends BaseActivity implements MyScrollView.OnMyScrollListener {

	/**
	 * Product id taken from the intent's "pd" extra; both the detail request and the follow
	 * request send it, and the favourites list stores it.
	 */
	private String prod_id;
	private TextView content_name_tv;
	private TextView content_old_price_tv;
	private TextView content_new_price_tv;
	private TextView content_shipment_tv;
	private TextView tips_tv;
	private TextView follow_total_tv;
	private TextView follow_cipher_tv;
	private WebView prod_content;
	private LinearLayout affiliated_good_ll;

	/**
	 * Set only when the detail response arrives, so the follow button and the copy menu item see
	 * null until then.
	 */
	private String jumpURL;
	private String tips_network_error_2;
	private String no_new_data;

	private TextView time_tv;

	private DisplayImageOptions options;

	private Button follow_team_btn;
	private MyScrollView myScrollView;
	private View parentLayout;
	private LinearLayout mBuyLayout;
	private LinearLayout mBottomBuyLayout;

	/**
	 * The toast texts below are read once in initLocalValues so the asynchronous callbacks do not
	 * need to look up resources.
	 */
	private String has_save_fav;
	private String save_fav_success;
	private String save_fav;
	private ImageView save_fav_tv;
	private String clipDataSuccess;
	private ImageView ims_rndnglimgv;
	private String follow_team_fail;
	/**
	 * Decides whether the popup offers the favourite entry; it must be set before
	 * initOrderPopupWindow builds the list.
	 */
	private boolean isFromFavActivity = false;

	private MyCountDownTimer mc;
	/**
	 * Countdown length in milliseconds, parsed from the fourth comma field of the "howLong" extra.
	 */
	private long howLong;

	private View headerView;

	/**
	 * Built once in initViews and reused on each tap of the favourite icon rather than recreated.
	 */
	PopupWindow pww;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the calls matters: prod_id must exist before the request, and time_tv and
		// follow_team_btn must be found before initMc hands them to the timer.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_detail);
		initImageOptions();
		initLocalValues();
		initViews();
		initMc();
		getProductionDetailData();
	}

	private void initMc() {
		String time = getIntent().getStringExtra("howLong");
		// The limit of -1 keeps trailing empty fields, so "a,b,c," gives values[3] as "" and the
		// timer falls to 0. The extra must hold at least four fields, or the index throws.
		String[] values = time.split(",", -1);
		if (values[3] != null && !values[3].equals("")) {
			howLong = Long.parseLong(values[3]);

		} else {
			howLong = 0L;
		}
		// The whole original string goes to the timer with the two views it updates every 1000 ms.
		mc = new MyCountDownTimer(howLong, 1000, this, time_tv,
				follow_team_btn, time);
		// The flag is set before start and cleared in onDestroy before cancel.
		mc.isRunning = true;
		mc.start();
	}

	/** 生成一个关联商品的视图 */
	private LinearLayout showAffiliatedGood(final Map<String, Object> map) {
		LinearLayout good_detail_more_ll = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.good_detail_more_lv_item, null);
		ImageView more_good_image_iv = (ImageView) good_detail_more_ll
				.findViewById(R.id.more_good_image_iv);
		// Sides 0 and 0 give the thumbnail the full screen width at the fixed 500:234 ratio.
		ViewGroup.LayoutParams lp = setViewXY(more_good_image_iv, 0, 0);
		more_good_image_iv.setLayoutParams(lp);// 重设组件的大小
		more_good_image_iv.requestLayout();
		ImageLoader.getInstance().displayImage((String) map.get("pic_url"),
				more_good_image_iv, options);

		TextView good_description_tv = (TextView) good_detail_more_ll
				.findViewById(R.id.good_description_tv);
		good_description_tv.setText((String) map.get("prod_name"));
		TextView good_new_price_tv = (TextView) good_detail_more_ll
				.findViewById(R.id.good_new_price_tv);
		// Concatenating with "" turns the Double into text, so 12.0 shows as "12.0" with no
		// currency prefix. The header price, by contrast, is formatted to two decimals.
		good_new_price_tv.setText(((Double) map.get("prod_new_price")) + "");

		TextView good_old_price_tv = (TextView) good_detail_more_ll
				.findViewById(R.id.good_old_price_tv);
		good_old_price_tv.setText(getString(R.string.group_old_price_rmb)
				+ ((Double) map.get("prod_old_price")));
		good_old_price_tv.getPaint().setAntiAlias(true);
		// setFlags replaces all paint flags, so ANTI_ALIAS_FLAG is passed again next to the
		// strike-through, or the setAntiAlias call above would be lost.
		good_old_price_tv.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// This local button shadows the field of the same name, so each affiliated row gets its
		// own listener without touching the bottom bar's button.
		final Button follow_team_btn = (Button) good_detail_more_ll
				.findViewById(R.id.affiliated_follow_team_btn);
		follow_team_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoodsDetailActivity.this,
						TaobaoActivity.class);
				// Each row opens its own "prod_jump" value directly, with no statistics request,
				// unlike followTeam.
				intent.putExtra("prod_jumpurl",
						(String) map.get("prod_jump"));
				startActivity(intent);
			}
		});
		good_detail_more_ll.setVisibility(View.VISIBLE);
		return good_detail_more_ll;
	}

	private void initImageOptions() {
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_goods_pic)
				.showImageForEmptyUri(R.drawable.download_img_fail)
				.showImageOnFail(R.drawable.download_img_fail).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initViews() {
		save_fav_tv = (ImageView) findViewById(R.id.save_fav_tv);
		affiliated_good_ll = (LinearLayout) findViewById(R.id.affiliated_good_ll);
		// The header label is changed here as a side effect, and the flag must be known before the
		// popup list is built on the next line.
		isFromFavActivity = isFromFavActivity();

		pww = initOrderPopupWindow(save_fav_tv);
		save_fav_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(save_fav_tv);
			}
		});

		headerView = findViewById(R.id.parent_layout);
		initHeaderView(headerView);

		initMyScrollView();
		// mBottomBuyLayout is assigned only inside initMyScrollView, so this lookup must come
		// after that call.
		follow_team_btn = (Button) mBottomBuyLayout
				.findViewById(R.id.follow_team_btn);
	}

	private View initHeaderView(View headerView) {
		ims_rndnglimgv = (ImageView) headerView
				.findViewById(R.id.ims_rndnglimgv);
		time_tv = (TextView) headerView.findViewById(R.id.time_tv);
		content_name_tv = (TextView) headerView
				.findViewById(R.id.content_name_tv);
		content_old_price_tv = (TextView) headerView
				.findViewById(R.id.content_old_price_tv);
		content_new_price_tv = (TextView) headerView
				.findViewById(R.id.content_new_price_tv);
		content_new_price_tv.getPaint().setFakeBoldText(true);
		content_shipment_tv = (TextView) headerView
				.findViewById(R.id.content_shipment_tv);
		tips_tv = (TextView) headerView.findViewById(R.id.tips_tv);
		follow_total_tv = (TextView) headerView
				.findViewById(R.id.follow_total_tv);
		follow_cipher_tv = (TextView) headerView
				.findViewById(R.id.follow_cipher_tv);

		prod_content = (WebView) headerView.findViewById(R.id.prod_content);
		return headerView;
	}

	private void initLocalValues() {
		tips_network_error_2 = getString(R.string.tips_network_error_2);
		no_new_data = getString(R.string.no_new_data);
		has_save_fav = getString(R.string.has_save_fav);
		save_fav_success = getString(R.string.save_fav_success);
		save_fav = "收藏";
		follow_team_fail = getString(R.string.follow_team_fail);
		clipDataSuccess = getString(R.string.clip_data_success);

		// Assumes the "pd" extra is present; without it pd is null and getProd_id throws.
		ProductionDomain pd = (ProductionDomain) getIntent()
				.getSerializableExtra("pd");
		prod_id = pd.getProd_id();
	}

	public void followClick(View v) {
		// Bound from the layout; reports the follow and then opens the product's jump URL.
		followTeam(prod_id);
	}

	private boolean isFromFavActivity() {
		boolean flag = false;
		// Missing extra defaults to false, leaving the back label and the popup unchanged.
		if (getIntent().getBooleanExtra("isFromFavActivity",
				false)) {
			((TextView) findViewById(R.id.back_desc_tv)).setText(save_fav);
			flag = true;
		}
		return flag;
	}

	public void backClick(View view) {
		finish();
	}

	private void saveFavToLocal() {
		SharedPreferences preferences = getSharedPreferences(
				"fav", MODE_PRIVATE);
		// Favourites are stored as one comma-separated string; an empty store splits into [""], so
		// contains finds nothing unless prod_id is itself empty.
		String prod_ids = preferences.getString(
				"prod_ids", "");
		List<String> prodIdList = Arrays.asList(prod_ids.split(","));
		if (prodIdList.contains(prod_id)) {
			Toast.makeText(this, has_save_fav, Toast.LENGTH_SHORT).show();
		} else {
			if (TextUtils.isEmpty(prod_ids)) {
				prod_ids = prod_id;
			} else {
				// Example: stored "12,34" with prod_id "56" becomes "12,34,56"; a second save of
				// "56" only shows the already-saved toast.
				prod_ids = prod_ids + "," + prod_id;
			}

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("prod_ids", prod_ids);
			// commit writes synchronously on the UI thread and returns whether the write
			// succeeded, which is ignored here.
			editor.commit();
			Toast.makeText(this, save_fav_success, Toast.LENGTH_SHORT).show();
		}
	}

	private void getProductionDetailData() {
		// The wait dialog is dismissed on every path below: state -1, JSON error, success and
		// failure.
		BeginApplication.showWait(this);
		JSONObject requestParameters = WebURLDomain.getBaseJSONObject(this);
		try {
			// If put fails the request is still sent, without prod_id.
			requestParameters.put("prod_id", prod_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = WebURLDomain.getCallInterfaceUrl(
				"getProductionDetail", requestParameters);

		LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);

		asyncExcutor.execute(new Request(url).setMethod(HttpMethod.Post),
				new HttpResponseHandler() {
					@SuppressLint("SetJavaScriptEnabled")
					@Override
					protected void onSuccess(Response res, HttpStatus status,
							NameValuePair[] headers) {
						try {
							JSONObject resObject = new JSONObject(res
									.getString());
							// A state of -1 means no data; the dialog is closed here because the
							// return skips the dismiss at the end.
							if (resObject.optInt("state") == -1) {
								BeginApplication.dismissDialog();
								Toast.makeText(GoodsDetailActivity.this,
										no_new_data, Toast.LENGTH_SHORT).show();
								return;
							}

							// getJSONObject throws when "rows" is missing, which sends control to
							// the catch and its network-error toast.
							JSONObject json = resObject.getJSONObject("rows");

							ViewGroup.LayoutParams lp = setViewXY(ims_rndnglimgv, 0, 0);
							ims_rndnglimgv.setLayoutParams(lp);// 重设组件的大小
							ims_rndnglimgv.requestLayout();
							ImageLoader
									.getInstance()
									.displayImage(
											json.optString("pictureUrl"),
											ims_rndnglimgv, options);

							jumpURL = json.optString("prodJumpurl");
							content_name_tv.setText(json.optString("prodName"));
							content_old_price_tv.setText("￥"
									+ json.optString("prodPrice"));
							content_old_price_tv.getPaint().setAntiAlias(true);
							content_old_price_tv.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG
											| Paint.ANTI_ALIAS_FLAG);
							// optDouble gives NaN for a missing or non-numeric field, so the text
							// becomes "NaN"; 19.5 becomes "19.50".
							String good_new_price = String.format("%.2f",
									json.optDouble("prodCurprice"));
							content_new_price_tv.setText(good_new_price);
							tips_tv.setText(json.optString("prodSummary"));
							follow_total_tv.setText(json
									.optInt("prodPeopleNum") + "");

							follow_cipher_tv.setText(json
									.optString("prodSignal"));
							int resStringId;
							// Only the exact string "2" selects free shipping; any other value,
							// including a missing one, selects the charge text.
							if (json.optString("prodNomail").equals("2")) {
								resStringId = R.string.shipment_free;
							} else {
								resStringId = R.string.shipment_charge;

							}

							content_shipment_tv.setText(getString(resStringId));

							// The product's HTML fragment is wrapped in a head that sets the
							// viewport and stretches images and paragraphs to full width.
							String htmlData = getHtmlHeaderBegin()
									+ json.optString("prodContent")
									+ getHtmlHeaderEnd();

							WebViewHelper.configWebView(prod_content,
									GoodsDetailActivity.this, false);

							// The same base URL is given as the history URL, so relative links
							// inside the description resolve against it.
							prod_content.loadDataWithBaseURL(
									"http://www.shop.example", htmlData,
									"text/html", "utf-8",
									"http://www.shop.example");

							// 更多团购的商品
							JSONArray ja = resObject.optJSONArray("affiliated");

							// A missing "affiliated" array leaves the length at 0, so no rows are
							// added and the container keeps its layout visibility.
							int length = 0;
							if (ja != null) {
								length = ja.length();
							}

							for (int i = 0; i < length; i++) {
								// optJSONObject returns null for a non-object element, and the
								// next js call would then throw.
								JSONObject js = ja.optJSONObject(i);

								Map<String, Object> m = new HashMap<String, Object>();
								m.put("prod_id",
										js.optString("affiliatedId"));
								m.put("prod_old_price",
										js.optDouble("affiliatedPrice"));
								m.put("prod_new_price",
										js.optDouble("affiliatedCurprice"));
								m.put("pic_url",
										js.optString("affiliatedPicture"));
								m.put("prod_name",
										js.optString("affiliatedName"));
								m.put("prod_jump",
										js.optString("affiliatedJumpUrl"));
								// Rows are appended, so a second response would add duplicates to
								// the same container.
								affiliated_good_ll.addView(showAffiliatedGood(m));
								affiliated_good_ll.setVisibility(View.VISIBLE);

							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(GoodsDetailActivity.this,
									tips_network_error_2, Toast.LENGTH_SHORT)
									.show();
						}
						BeginApplication.dismissDialog();
					}

					@Override
					protected void onFailure(final Response res, HttpException e) {
						e.printStackTrace();
						Toast.makeText(GoodsDetailActivity.this,
								tips_network_error_2, Toast.LENGTH_SHORT)
								.show();
						BeginApplication.dismissDialog();

					}

				});
	}

	/**
	 * 设置组件的长和宽<br>
	 * 1. 获取显示屏宽(单位像素)<br>
	 * 2. 计算出dp转换成px的边距<br>
	 * 3. 根据边距及宽高比例计算组件的宽高
	 * 
	 * @param v
	 *            设置组件
	 * @param sideWidth
	 *            侧边宽
	 * @param padding
	 *            边距
	 */
	public ViewGroup.LayoutParams setViewXY(View v, int sideWidth, int padding) {
		// Example: with 1080 px left after the subtractions, the height is 1080 / 500 * 234 =
		// 505.44, cast to 505.
		DisplayUtil du = new DisplayUtil(this);
		// Padding is given in dp and converted to pixels before it is subtracted.
		float pd = du.dip2px_M2(padding);// 边距

		int screenWidth = du.getDisplayWidth();// 获取显示屏宽

		float widthResult = screenWidth - sideWidth - pd;// 减去边距和侧边栏

		float heighResult = (widthResult / imageWidth) * imageHeight;// 除以宽的比例乘以高的比例

		// The view's own LayoutParams object is changed and returned, so the view must already
		// have params, and callers still call setLayoutParams and requestLayout to apply them.
		final ViewGroup.LayoutParams lp = v.getLayoutParams();

		lp.width = (int) widthResult;
		lp.height = (int) heighResult;

		return lp;
	}

	/**
	 * Fixed width-to-height ratio used by setViewXY for every product image.
	 */
	private final float imageWidth = 500;
	private final float imageHeight = 234;

	private String getHtmlHeaderBegin() {
		String htmlHeader = "";

		htmlHeader += "<!DOCTYPE HTML>";
		htmlHeader += "<html>";
		htmlHeader += "<head>";
		htmlHeader += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
		// Two viewport meta tags are emitted; the page sets margins to zero and forces images and
		// paragraphs to 100% width with word breaking.
		htmlHeader += "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" />";
		htmlHeader += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />";
		htmlHeader += "<style type=\"text/css\">";
		htmlHeader += "html body{margin:0;padding:0; width:100% ;font: normal 100% Helvetica, Arial, sans-serif; } ";
		htmlHeader += "img{ width :100%}";
		htmlHeader += "p{ width :100% ;word-break: break-all; word-wrap:break-word;}";
		htmlHeader += "</style>";
		htmlHeader += "</head>";

		return htmlHeader;
	}

	private String getHtmlHeaderEnd() {
		String htmlHeader = "";

		// Only a closing body tag is appended after the fragment; no opening body or closing html
		// tag is written.
		htmlHeader += "</body>";

		return htmlHeader;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer and closes any wait dialog still open from a request that has not
		// finished.
		mc.isRunning = false;
		mc.cancel();
		BeginApplication.dismissDialog();
	}

	/**
	 * 达到滚动效果
	 */
	private void initMyScrollView() {
		myScrollView = (MyScrollView) findViewById(R.id.scrollView);
		mBuyLayout = (LinearLayout) findViewById(R.id.buy);
		mBottomBuyLayout = (LinearLayout) findViewById(R.id.top_buy_layout);
		parentLayout = findViewById(R.id.parent_layout);
		myScrollView.setOnMyScrollListener(this);

		// Runs on every layout pass so the floating bar is placed correctly before any scroll
		// happens and after content such as the WebView changes height.
		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						onMyScrollChanged(myScrollView.getScrollY());
					}
				});
	}

	@Override
	public void onMyScrollChanged(int t) {
		// y is the bottom edge of the visible area in scroll coordinates. Example: t 100 and a
		// visible height of 800 give y 900. If the buy section ends at 1200, the bar is laid out
		// from 900 minus its height to 900, pinned to the screen bottom.
		int y = t + parentLayout.getHeight();
		int mBuyLayoutBottom = mBuyLayout.getBottom();
		if (y <= mBuyLayoutBottom) {
			mBottomBuyLayout.layout(0, y - mBuyLayout.getHeight(),
					mBuyLayout.getWidth(), y);
		} else {
			// Once the visible bottom passes the buy section (t above 400 in the example), the bar
			// is laid over the in-content buy section's own bounds.
			mBottomBuyLayout.layout(0, mBuyLayout.getTop(),
					mBuyLayout.getWidth(), mBuyLayoutBottom);
		}
	}

	private void followTeam(String prod_id) {
		BeginApplication.showWait(this);
		// SIM and IMSI may be null and are sent as empty strings instead.
		Device d = Device.getOSParameters(this);

		JSONObject requestParameters = WebURLDomain.getBaseJSONObject(this);
		try {
			requestParameters.put("prod_id", prod_id);
			requestParameters.put("sim", d.getSIM() == null ? "" : d.getSIM());
			requestParameters
					.put("imsi", d.getIMSI() == null ? "" : d.getIMSI());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request goes to the statistics endpoint, and the response body is ignored.
		String url = WebURLDomain.getCallInterfaceUrl(
				"groupjumpstatistical", requestParameters);

		LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);

		asyncExcutor.execute(new Request(url).setMethod(HttpMethod.Post),
				new HttpResponseHandler() {
					@Override
					protected void onSuccess(final Response res,
							HttpStatus status, NameValuePair[] headers) {
						// Navigation happens only after the statistics call succeeds; on failure
						// the user stays on this screen with a toast.
						Intent i = new Intent(GoodsDetailActivity.this,
								TaobaoActivity.class);
						i.putExtra("prod_jumpurl", jumpURL);
						startActivity(i);

						BeginApplication.dismissDialog();
					}

					@Override
					protected void onFailure(final Response res,
							HttpException e) {
						e.printStackTrace();
						Toast.makeText(GoodsDetailActivity.this,
								follow_team_fail, Toast.LENGTH_SHORT).show();
						BeginApplication.dismissDialog();
					}

				});
	}

	/**
	 * 初始化popupWindow
	 */
	private PopupWindow initOrderPopupWindow(View v) {

		// The two arrays pair up: keys name the map fields for the adapter, and names gives the
		// visible labels.
		String[] names = getResources().getStringArray(
				R.array.popup_window_strings);
		String[] keys = getResources().getStringArray(
				R.array.popup_window_more_map_keys);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put(keys[0], names[0]);
		map.put(keys[1], R.drawable.share);
		list.add(map);
		// When opened from the favourites screen, the list has only the share entry, so position 1
		// never occurs.
		if (!isFromFavActivity) {

			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put(keys[0], names[1]);
			map1.put(keys[1], R.drawable.collection);
			list.add(map1);
		}
		View filterView = getLayoutInflater().inflate(
				R.layout.popup_window_order, null, false);

		// The popup is half the screen width and as tall as its list.
		int width = (int) (new DisplayUtil(this).getDisplayWidth() * 0.5d);
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		PopupWindow pw = new PopupWindow(filterView,// PopupWindow的布局
				width, height, // 宽高
				true /** PopupWindow 是否可获得焦点 */
		);
		pw.setOutsideTouchable(false);
		pw.setFocusable(true);
		// A background drawable built from a null bitmap is set so the focusable popup has a
		// background and can be dismissed.
		pw.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		ListView dropdown_lv = (ListView) filterView
				.findViewById(R.id.dropdown_lv);

		SimpleAdapter sa = new SimpleAdapter(this, list,
				R.layout.dropdown_lv_item_pw, keys, new int[] {
						R.id.content_tv, R.id.more_image_iv });
		dropdown_lv.setAdapter(sa);
		dropdown_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the list order built above: 0 copies the jump URL and 1 saves
				// to favourites.
				switch (position) {

				case 0:
					clipBoard(jumpURL);
					Toast.makeText(GoodsDetailActivity.this, clipDataSuccess,
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					saveFavToLocal();
					break;
				default:
					break;
				}
				closePopupWindow(v);
			}

		});

		filterView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets touches pass on to the list and the window.
				return false;
			}
		});
		return pw;
	}

	private void showPopupWindow(View v) {
		if (pww != null) {
			// update is called before showing, and the popup drops down from the favourite icon
			// with no offset.
			pww.update();
			pww.showAsDropDown(v, 0, 0);
		}

	}

	private void closePopupWindow(View v) {
		if (pww != null && pww.isShowing()) {
			pww.dismiss();
		}

	}

	/**
	 * 复制到剪贴板
	 * 
	 * @param content
	 */
	@SuppressLint("NewApi")
	private void clipBoard(String content) {
		// Devices above API 10 use the ClipData clipboard with a plain-text item and no label;
		// older ones use the legacy text clipboard.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData.Item item = new ClipData.Item(content);
			ClipData cd = new ClipData(null, new String[] { "text/plain" },
					item);
			clipboard.setPrimaryClip(cd);

		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);
		}
	}
}
