/*
 * Shows the user's favourite products, whose ids are stored as a comma-separated string in the
 * "fav" preferences, by posting those ids to the "getCollectionInfo" interface and filling a list
 * with one map per returned row. Each row gets a countdown timer in mcList at the same index as
 * its map in mRealDataList, and removing, clearing or reloading rows changes both lists together.
 * The adapter's view binder sizes the product image to the screen width and turns a packed
 * "start,end,now,remaining" string into the time text. A long press opens a dialog that removes
 * the id from preferences and drops the row and its timer.
 */
package com.elvalia.firstbiggroup.mycenter;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalia.firstbiggroup.BaseActivity;
import com.elvalia.firstbiggroup.BeginApplication;
import com.elvalia.firstbiggroup.R;
import com.elvalia.firstbiggroup.home.ProductionDomain;
import com.elvalia.firstbiggroup.home.detail.GoodsDetailActivity;
import com.elvalia.firstbiggroup.util.DisplayUtil;
import com.elvalia.firstbiggroup.util.WebURLDomain;
import com.elvalia.firstbiggroup.widget.MyAdapterCountDownTimer;
import com.elvalia.nodelaycountdowntimer.NoDelayCountDownTimer;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FavActivity
 * @Description: 收藏夹类，扩展自BaseActivity
 */
public class FavActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Rebuilt by getProductionDomain on each item click and passed as the "pd" extra to the detail
	 * screen.
	 */
	private ProductionDomain proDm;

	private String no_fav = "";
	private String load_fav_fail = "";
	private String remove_fav_success ;
	private String shipment_free ;
	private String shipment_charge ;
	private SimpleAdapter mSimpleAdapter;
	private List<Map<String, Object>> mRealDataList;
	private XListView mListView;
	/**
	 * Parallel to mRealDataList: the timer at index i belongs to row i, and each timer's
	 * viewPosition is kept equal to that index.
	 */
	private List<MyAdapterCountDownTimer> mcList = new ArrayList<MyAdapterCountDownTimer>();

	/**
	 * Reference image size; only the ratio 234/500 is used, to derive the row image height from
	 * its width.
	 */
	private final float imageWidth = 500;
	private final float imageHeight = 234;

	/**
	 * Reset by initData and set by onLoadMore; showFav does not read pageFirst or pageSize.
	 */
	private int pageFirst = 0;
	private int pageSize = 5;
	private DisplayImageOptions options;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The wait dialog is shared through BeginApplication. It is dismissed here so it does not
		// outlive this screen, and the row timers are stopped with it.
		BeginApplication.dismissDialog();
		MyAdapterCountDownTimer.removeAllMc(mcList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav);
		no_fav = getString(R.string.no_fav);
		load_fav_fail = getString(R.string.load_fav_fail);
		remove_fav_success = getString(R.string.remove_fav_success);
		shipment_free = getString(R.string.shipment_free) ;
		shipment_charge = getString(R.string.shipment_charge);
		
		findViewById(R.id.back_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FavActivity.this.finish();
					}
				});

		initImageOptions();
		initXListview();

		showFav();
	}

	private void initImageOptions() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.download_img_fail)
				.showImageForEmptyUri(R.drawable.download_img_fail).showImageOnFail(R.drawable.download_img_fail)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

	}

	private void initXListview() {
		mRealDataList = new ArrayList<Map<String, Object>>();
		// Each key here must match a key put into the row maps in showFav, and the view ids below
		// pair with these keys by array position.
		String[] from = new String[] { "ims_rndnglimgv", "howLong", "content_name_tv", "content_old_price_tv",
				"content_new_price_tv", "content_shipment_tv" };
		mSimpleAdapter = new SimpleAdapter(this, mRealDataList, R.layout.fragment_content_lv_item, from, new int[] {
				R.id.ims_rndnglimgv, R.id.time_tv, R.id.content_name_tv, R.id.content_old_price_tv,
				R.id.content_new_price_tv, R.id.content_shipment_tv });

		// -- 1：与SimpleAdapter关联
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setAdapter(mSimpleAdapter);

		mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				// Image views are resized to the full screen width before loading, so every
				// product picture keeps the 500:234 ratio.
				if (view instanceof ImageView) {
					ViewGroup.LayoutParams lp = setViewXY(view, 0, 0);
					view.setLayoutParams(lp);
					view.requestLayout();

					// -- 3:ImageLoader加位图
					ImageLoader.getInstance().displayImage(textRepresentation, (ImageView) view, options);
					return true;
				} else {
					// The old price view is tested before the general TextView case so it gets the
					// strike-through paint. Returning false lets SimpleAdapter still set its text.
					if (view.getId() == R.id.content_old_price_tv) {
						((TextView) view).getPaint().setAntiAlias(true);
						((TextView) view).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
						return false;
					} else if (view instanceof TextView) {
						if (view.getId() == R.id.time_tv) {

							String timeLeft = getString(R.string.follow_team_end);
							// -- 3:倒计时设置
							String[] texts = textRepresentation.split(",");
							// The packed string is "start,end,now,remaining" as built in showFav.
							// Index 2 is not read, and the current time is taken as end minus
							// remaining. Example: start=1000, end=5000, remaining=3000 gives
							// now=2000, which lies inside the window, so the "last time" text
							// shows the formatted 3000 ms.
							long starttime = Long.parseLong(texts[0]);
							long endtime = Long.parseLong(texts[1]);
							long howLong = Long.parseLong(texts[3]);
							long nowtime = endtime - howLong;
							// When remaining is zero or negative, the default "ended" text is
							// kept. Example for the early branch: start=3000, end=5000,
							// remaining=4000 gives now=1000, so the time until start is 2000 ms.
							if (howLong > 0) {
								if (nowtime < starttime) {
									timeLeft = NoDelayCountDownTimer.formatDuring(starttime - nowtime);
									// An empty formatted duration shows the plain "begun" text
									// instead of an empty time.
									if (TextUtils.isEmpty(timeLeft)) {
										timeLeft = getString(R.string.group_begin);
									} else {
										timeLeft = getString(R.string.group_the_begin_time_until, timeLeft);
									}
								} else if (starttime <= nowtime && nowtime <= endtime) {
									timeLeft = NoDelayCountDownTimer.formatDuring(howLong);
									timeLeft = getString(R.string.group_the_last_time_until, timeLeft);
								}
							}
							((TextView) view).setText(timeLeft);
							return true;
						} else {
							return false;
						}
					}
					return false;
				}

			}
		});

		// -- 4：设置是否可以下拉和上拉刷新
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		// -- 5：设置监听器
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setRefreshTime("无");

	}

	public ViewGroup.LayoutParams setViewXY(View v, int sideWidth, int padding) {

		// Example: screen width 1080, sideWidth 0 and padding 0 give width 1080 and height
		// 1080/500*234 = 505.44, which is stored as 505.
		DisplayUtil du = new DisplayUtil(this); // 将dp转换为像素工具
		float pd = du.dip2px_M2(padding);
		int screenWidth = du.getDisplayWidth();

		float widthResult = screenWidth - sideWidth - pd;
		float heighResult = widthResult / imageWidth * imageHeight;

		// The view's existing LayoutParams object is changed and returned, so the caller must
		// still apply it.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = (int) widthResult;
		lp.height = (int) heighResult;
		return lp;
	}

	/**
	 * Leading commas are stripped so the split does not start with an empty id. Example: ",,12,34"
	 * becomes ["12","34"]. With no stored value the result is [""], which getProdIdListJson treats
	 * as no favourites.
	 */
	private List<String> getFavFromLocal() {
		SharedPreferences sp = getSharedPreferences("fav", MODE_PRIVATE);
		String prod_ids = sp.getString("prod_ids", "");
		while (prod_ids.startsWith(",")) {// 开头 去掉，
			prod_ids = prod_ids.substring(1, prod_ids.length());
		}
		return Arrays.asList(prod_ids.split(","));
	}

	private void removeFavFromLocal(int position) {
		SharedPreferences sp = getSharedPreferences("fav", MODE_PRIVATE);
		String prod_ids = sp.getString("prod_ids", "");
		// Only the entry equal to this id leaves the stored comma list; the others keep their order.
		List<String> prodIdList = new ArrayList<String>(Arrays.asList(prod_ids.split(",")));
		// List.remove(Object) drops only the first entry equal to the row's "prod_id", which comes
		// from the server's "prodId" field.
		prodIdList.remove((String) mRealDataList.get(position).get("prod_id"));
		prod_ids = TextUtils.join(",", prodIdList);

		SharedPreferences.Editor ed = sp.edit();
		ed.putString("prod_ids", prod_ids);
		ed.commit();
		Toast.makeText(this, remove_fav_success, Toast.LENGTH_SHORT).show();
		
		// The row, its timer and the later timers' viewPosition are updated together so the timers
		// keep pointing at their own rows. Example: removing row 1 of 4 moves the timers of rows 2
		// and 3 to positions 1 and 2.
		mRealDataList.remove(position);
		// The timer is flagged and cancelled before it leaves the list, so it is no longer running
		// for a row that no longer exists.
		mcList.get(position).isRunning = false;
		mcList.get(position).cancel();
		mcList.remove(position);
		for (MyAdapterCountDownTimer mc : mcList) {
			if (position < mc.viewPosition) {
				mc.viewPosition--;
			}
		}
		mSimpleAdapter.notifyDataSetChanged();

	}

	public JSONArray getProdIdListJson() {
		List<String> prodIdList = getFavFromLocal();
		JSONArray jsonArray = null;
		// Returns null when no id is stored; showFav reads null as "no favourites". Otherwise it
		// returns an array of {"prod_id": id} objects in stored order.
		if (prodIdList == null || prodIdList.size() == 0 || TextUtils.isEmpty(prodIdList.get(0))) {
			jsonArray = null;
		} else {
			jsonArray = new JSONArray();
			try {
				for (String prod_id : prodIdList) {
					JSONObject jsonObjTemp = new JSONObject();
					jsonObjTemp.put("prod_id", prod_id);
					jsonArray.put(jsonObjTemp);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return jsonArray;
	}

	/**
	 * Ends any pull-to-refresh or load-more animation, records the time, and restarts every row
	 * timer.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
		MyAdapterCountDownTimer.runAllMc(mcList);
	}

	// -- 1：获取收藏夹中的商品
	private void showFav() {
		// The wait dialog is dismissed on each exit path below: on no favourites, in the success
		// handler's finally block, and in onFailure.
		BeginApplication.showWait(this);
		JSONObject requestParameters = WebURLDomain.getBaseJSONObject(this);
		try {
			JSONArray prod_idArray = getProdIdListJson();
			if (prod_idArray == null) {// prod_ids 不存在
				Toast.makeText(this, no_fav, Toast.LENGTH_SHORT).show();
				// With nothing to request, onLoad still runs, so the list's loading state is
				// closed as it would be after a response.
				onLoad();
				BeginApplication.dismissDialog();
				return;
			} else {
				requestParameters.put("prod_idArray", prod_idArray);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String url = WebURLDomain.getCallInterfaceUrl("getCollectionInfo", requestParameters);

		LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
		asyncExcutor.execute(new Request(url).setMethod(HttpMethod.Post), new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response response, HttpStatus status, NameValuePair[] headers) {
				try {
					JSONObject resObject = new JSONObject(response.getString());
					// A "state" of -1 is read as a server-side failure. A missing "state" reads as
					// 0 and is handled as success.
					if (resObject.optInt("state") == -1) {
						BeginApplication.dismissDialog();
						Toast.makeText(FavActivity.this, load_fav_fail, Toast.LENGTH_SHORT).show();
					} else {
						List<ProductionDomain> pdList = new ArrayList<ProductionDomain>();
						Map<String, Object> map;
						JSONArray jsonArray = resObject.getJSONArray("rows");
						// Each row produces a ProductionDomain in pdList and, separately, the map
						// the adapter displays.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject temp = jsonArray.getJSONObject(i);

							ProductionDomain pd = new ProductionDomain();
							pd.setPictureurl(temp.optString("pictureurl"));
							pd.setProd_id(temp.optString("prod_id"));// 商品编号
							pd.setProd_name(temp.optString("prod_name"));
							pd.setPicture_type(temp.optInt("picture_type"));
							pdList.add(pd);

							map = new HashMap<String, Object>(); // ---key需要和2中from的值一样

							map.put("prod_id", temp.optString("prodId"));// 商品编号--key值必须得写
							map.put("content_name_tv", temp.optString("prodName"));// --商品名称
							map.put("ims_rndnglimgv", temp.optString("pictureUrl"));// --商品图片
							map.put("content_old_price_tv", "￥" + temp.optString("prodPrice"));// --原价
							// The current price is formatted to two decimals. A missing
							// "prodCurprice" makes optDouble return NaN, which is shown as "NaN".
							map.put("content_new_price_tv", String.format("%.2f", temp.optDouble("prodCurprice")));// --：现价
							map.put("howLong", temp.optString("prod_name"));// -- 距离团购结束的时间
							// Shipping is shown as free only when "prodNomail" is exactly "2".
							if (temp.optString("prodNomail").equals("2")) {// --包邮
								map.put("content_shipment_tv", shipment_free);
							} else {
								map.put("content_shipment_tv", shipment_charge);
							}

							long starttime = temp.optJSONObject("prodStarttime").optLong("time") ;
							long endtime   = temp.optJSONObject("prodEndtime").optLong("time");
							long nowtime   = temp.optJSONObject("nowtime").optLong("time") ;
							// The remaining time is computed from the server's own now and end
							// times, not the device clock. It is packed with the start and end
							// times into the string the time view decodes.
							long howLong   = endtime - nowtime ;
							map.put("howLong", starttime + "," + endtime + "," +nowtime + "," + howLong);// -- 距离团购结束的时间

							// mSimpleAdapter.getCount() is read before this row is added, so it
							// equals the new row's index. Example: the first row gets position 0.
							MyAdapterCountDownTimer mc = new MyAdapterCountDownTimer(howLong, 1000, mSimpleAdapter,
									mSimpleAdapter.getCount());
							
							mc.starttime= starttime ;
							mc.endtime=endtime;
							mc.nowtime=nowtime;
							
							mcList.add(mc);

							mRealDataList.add(map);
							MyAdapterCountDownTimer.runAllMc(mcList);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(FavActivity.this, load_fav_fail, Toast.LENGTH_SHORT).show();
				} finally {
					// Runs whether parsing succeeded or threw, so timers start, the list redraws
					// with the added rows, and the dialog closes in both cases.
					onLoad();
					mSimpleAdapter.notifyDataSetChanged();
					BeginApplication.dismissDialog();
				}
			}

			@Override
			protected void onFailure(Response response, HttpException e) {
				e.printStackTrace();
				Toast.makeText(FavActivity.this, load_fav_fail, Toast.LENGTH_SHORT).show();
				BeginApplication.dismissDialog();
			}
		});
	}

	/**
	 * Stops and clears the old timers and rows together before reloading, so the parallel lists
	 * start empty and indexes restart at 0.
	 */
	private void initData() {
		pageFirst = 0;
		pageSize = 5;
		// -- 从第一页开始刷新，需要清空
		MyAdapterCountDownTimer.removeAllMc(mcList);
		mcList.clear();
		mRealDataList.clear();
		showFav();

	}

	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {
		// Only the paging fields change; showFav then requests the full stored id list again.
		pageFirst = mSimpleAdapter.getCount();
		pageSize = 5;
		showFav();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(this, GoodsDetailActivity.class);
		// The row index used is position - 1. The same shifted index picks both the product fields
		// and the "howLong" string sent to the detail screen.
		getProductionDomain(position - 1);
		intent.putExtra("pd", proDm);
		intent.putExtra("isFromFavActivity", true);
		intent.putExtra("howLong",(String) mRealDataList.get(position-1).get("howLong"));
		startActivity(intent);
	}

	private void getProductionDomain(int position) {
		proDm = new ProductionDomain();
		proDm.setPictureurl((String) mRealDataList.get(position).get("ims_rndnglimgv"));
		proDm.setProd_name((String) mRealDataList.get(position).get("content_name_tv"));
		proDm.setProd_id((String) mRealDataList.get(position).get("prod_id"));

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			// The same one-down shift as in onItemClick is applied, so the dialog removes the row
			// at position - 1.
			showRemoveDialog(position - 1);
		return true;
	}

	public void showRemoveDialog(final int position) {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_window_remove_fav, null, false);
		final Dialog selectorDialog = new Dialog(this, R.style.remove_fav_dialog);// -- 设置dialog显示的内容
		selectorDialog.setContentView(view);
		selectorDialog.show();
		selectorDialog.setCanceledOnTouchOutside(true);

		view.findViewById(R.id.remove_tv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Updates preferences, the row list and the timers, then the dialog closes.
				removeFavFromLocal(position);
				selectorDialog.dismiss();
			}
		});
		// The size and alpha are applied after show(): 75% of the screen's pixel width and 0.95
		// opacity.
		WindowManager.LayoutParams lp = selectorDialog.getWindow().getAttributes();
		lp.width = (int) (getDisplayParams()[0] * 0.75);
		lp.alpha = 0.95f; // 透明度
		selectorDialog.getWindow().setAttributes(lp);
	}

	private int[] getDisplayParams() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕宽度（像素）
		int width = dm.widthPixels;
		// 屏幕高度（像素）
		int height = dm.heightPixels;
		return new int[] { width, height };
	}

}
