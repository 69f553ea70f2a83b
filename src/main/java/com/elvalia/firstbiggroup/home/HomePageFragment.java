/*
 * Shows a paged, pull-to-refresh list of group-buy products in an XListView, filtered by one of
 * five top radio buttons. initData stops the row countdown timers, clears the lists and resets the
 * offset, then getProductionData posts pageFirst, pageSize and showType to the getProduction
 * interface. The async handler turns each JSON row into a map in mRealDataList, starts a
 * MyAdapterCountDownTimer for it and refreshes the SimpleAdapter that wraps that list. The
 * adapter's ViewBinder sizes and loads the image, strikes through the old price and builds the
 * time text. Tapping a row builds a ProductionDomain and opens GoodsDetailActivity with it.
 */
package com.elvalia.firstbiggroup.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalia.firstbiggroup.BeginApplication;
import com.elvalia.firstbiggroup.R;
import com.elvalia.firstbiggroup.home.detail.GoodsDetailActivity;
import com.elvalia.firstbiggroup.util.DisplayUtil;
import com.elvalia.firstbiggroup.util.WebURLDomain;
import com.elvalia.firstbiggroup.widget.MyAdapterCountDownTimer;
import com.elvalia.nodelaycountdowntimer.NoDelayCountDownTimer;
import com.litesuits.android.log.Log;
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
 * 
 * 首页的fragment
 * 
 */
public class HomePageFragment extends Fragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	/*
	 * 数据传递
	 */
	private SimpleAdapter mSimpleAdapter;
	/*
	 * 展示
	 */
	private XListView mListView;

	/**
	 * 当前第一条出现的位置
	 */
	private int pageFirst = 0;
	/**
	 * 每次最多展示条
	 */
	private final int pageSize = 5;

	/**
	 * 错误提示
	 */
	private String tips_network_error_2 = "xxxx";

	/**
	 * 没有数据的提示
	 */
	private String no_new_data = "";

	/**
	 * 图片的宽度（可以适应任何Gridview的卡位）（会用到一个偏移值）是500
	 */
	private final float imageWidth = 500;
	/**
	 * 图片的高度 是234
	 */
	private final float imageHeight = 234;

	/**
	 * 最顶端的控件5个
	 */
	private RadioButton show_type_1_btn, show_type_2_btn, show_type_3_btn,
			show_type_4_btn, show_type_5_btn;

	/**
	 * 图片显示的DisplayImageOptions
	 */
	private DisplayImageOptions options;

	/**
	 * 顶端上面选择的哪一个（0,1,2,3,4）
	 */
	private int titleSelectPosition = 0;

	/**
	 * 使用SimpleAdapter数据传递 真实的数据展示
	 */
	private List<Map<String, Object>> mRealDataList = new ArrayList<Map<String, Object>>();

	/**
	 * 倒计时列表
	 */
	private List<MyAdapterCountDownTimer> mcList = new ArrayList<MyAdapterCountDownTimer>();

	/**
	 * Label text put into the content_shipment_tv field of each row, read from resources in
	 * initViews.
	 */
	private String shipment_free; // 包邮
	private String shipment_charge; // 收费

	/**
	 * Rebuilt by getProductionDomain on every row tap and sent as the "pd" extra.
	 */
	private ProductionDomain proDm;

	public HomePageFragment() {
	}

	/**
	 * Closes the wait dialog if a request is still pending when the fragment goes, and stops the
	 * row timers.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		BeginApplication.dismissDialog();
		MyAdapterCountDownTimer.removeAllMc(mcList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The two messages are read once here so the network callbacks can show them without
		// looking them up again.
		tips_network_error_2 = getActivity().getString(
				R.string.tips_network_error_2);
		no_new_data = getActivity().getString(R.string.no_new_data);
		// Image options and views must exist before initData, because the request callback writes
		// to mSimpleAdapter and mListView.
		initImageOptions();
		View rootView = initViews(inflater, container);
		initData();
		return rootView;
	}

	private boolean validatePrcaList() {
		return true;
	}

	private void initData() {
		if (validatePrcaList()) {

			// Stops the timers of the previous list before dropping them, then resets the offset
			// so the request starts at the first row again.
			MyAdapterCountDownTimer.removeAllMc(mcList);
			//停止掉timer
			mcList.clear();
			pageFirst = 0;
			 pdList.clear();

			mRealDataList.clear();
			
			getProductionData();
		}
	}

	private View initViews(LayoutInflater inflater, final ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fragment_home_page, container,
				false);
		shipment_free = getResources().getString(R.string.shipment_free);
		shipment_charge = getResources().getString(R.string.shipment_charge);
		
		/**
		 * 每一个的Key
		 */
		String[] from = { "ims_rndnglimgv", "howLong", "content_name_tv",
				"content_old_price_tv", "content_new_price_tv",
				"content_shipment_tv" };

		show_type_1_btn = (RadioButton) rootView
				.findViewById(R.id.show_type_1_btn);
		show_type_2_btn = (RadioButton) rootView
				.findViewById(R.id.show_type_2_btn);
		show_type_3_btn = (RadioButton) rootView
				.findViewById(R.id.show_type_3_btn);
		show_type_4_btn = (RadioButton) rootView
				.findViewById(R.id.show_type_4_btn);
		show_type_5_btn = (RadioButton) rootView
				.findViewById(R.id.show_type_5_btn);

		// Each button stores its index 0 to 4 and reloads from the first page; getProductionData
		// sends it as showType 1 to 5.
		show_type_1_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				titleSelectPosition = 0;
				initData();
			}
		});
		show_type_2_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				titleSelectPosition = 1;
				initData();
			}
		});
		show_type_3_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				titleSelectPosition = 2;
				initData();
			}
		});
		show_type_4_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				titleSelectPosition = 3;
				initData();
			}
		});
		show_type_5_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				titleSelectPosition = 4;
				initData();
			}
		});

		// Keys in from map to the view ids in the same order, so the "howLong" string is bound to
		// time_tv.
		mSimpleAdapter = new SimpleAdapter(getActivity(), mRealDataList,
				R.layout.fragment_content_lv_item,//
				from, new int[] {//
						R.id.ims_rndnglimgv,//
						R.id.time_tv,//
						R.id.content_name_tv,//
						R.id.content_old_price_tv,//
						R.id.content_new_price_tv, //
						R.id.content_shipment_tv });

		mListView = (XListView) rootView.findViewById(R.id.xListView);
		mListView.setAdapter(mSimpleAdapter);

		mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// Image branch: sizes the view to the screen width, lets ImageLoader load the URL
				// and returns true so SimpleAdapter does not bind it itself.
				if ((view instanceof ImageView)
						&& (view.getId() == R.id.ims_rndnglimgv)) {
					ViewGroup.LayoutParams lp = setViewXY(view, 0, 0);
					view.setLayoutParams(lp);
					view.requestLayout();
					ImageLoader.getInstance().displayImage(textRepresentation,
								(ImageView) view, options);
						return true;
				} else if (view.getId() == R.id.content_old_price_tv) {
					((TextView) view).getPaint().setAntiAlias(true);
					((TextView) view).getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					// Returning false after setting the strike-through flag lets SimpleAdapter
					// still set the price text.
					return false;
				} else if ((view instanceof TextView)
						&& (view.getId() == R.id.time_tv)) {
					// The string is "start,end,now,howLong" as built in onSuccess; index 2 is not
					// read here.
					String[] texts = textRepresentation.split(",");
					long starttime = Long.parseLong(texts[0]), endtime = Long
							.parseLong(texts[1]),// 结束时间
					howLong = Long.parseLong(texts[3]);
					// Rebuilds the current time from the remaining time. Example: start 1000, end
					// 5000, howLong 3000 gives now 2000, inside the window, so the text shows 3000
					// ms left; howLong 4500 gives now 500, before start, so it counts down 500 ms
					// to the start; howLong 0 or less keeps the follow_team_end text.
					long nowtime=endtime -  howLong;
					String timeLeft = getString(R.string.follow_team_end);// 值
					if (howLong > 0) {
						if (nowtime < starttime) {
							timeLeft = NoDelayCountDownTimer.formatDuring(starttime-nowtime);
							// An empty formatted duration falls back to the group_begin text.
							if(TextUtils.isEmpty(timeLeft)){
								timeLeft=getString(R.string.group_begin);
							}else{
								timeLeft = getString(R.string.group_the_begin_time_until,timeLeft);
							}
						} else if (starttime <= nowtime
								&& nowtime <= endtime) {
							timeLeft = NoDelayCountDownTimer.formatDuring(howLong);
							timeLeft = getString(R.string.group_the_last_time_until,timeLeft);
						}
					}
					((TextView) view).setText(timeLeft);
					return true;
				}
				return false;
			}
		});
		// Enabling pull-load makes the list call onLoadMore; this fragment also handles onRefresh
		// and row taps.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setRefreshTime("无");

		return rootView;
	}

	/**
	 * 按屏幕宽度计算图片的宽高（宽高比500:234）
	 */
	private ViewGroup.LayoutParams setViewXY(View v, int sideWidth, int padding) {
		DisplayUtil du = new DisplayUtil(getActivity());
		// Example with sideWidth and padding 0 on a 1080 px screen: width 1080, height 1080 / 500
		// * 234 = 505.44, stored as 505.
		float pd = du.dip2px_M2(padding);// 距离边框
		int screenWidth = du.getDisplayWidth();
		float widthResult = screenWidth - sideWidth - pd;
		float heighResult = widthResult / imageWidth * imageHeight;

		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = (int) widthResult;
		lp.height = (int) heighResult;
		return lp;
	}

	/**
	 * 对图片的各种设置
	 */
	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()//
				.showImageOnLoading(R.drawable.download_img_fail)// 加载时候的替换loading提示
				.showImageForEmptyUri(R.drawable.download_img_fail)// 连接错误图片
				.showImageOnFail(R.drawable.download_img_fail)// 未下载到图片的替换
				.cacheInMemory(true)//
				.cacheOnDisk(true)//
				.considerExifParams(true)//
				.bitmapConfig(Bitmap.Config.RGB_565)//
				.build();
	}

	/**
	 * Ends both the refresh and load-more indicators and stamps the header with the current time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView
				.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
						Locale.getDefault()).format(new Date()));
	}

	@Override
	public void onRefresh() {
		Log.i("DevTag", "下拉刷新了");
		if(! validatePrcaList()){
			onLoad();
		}else{
			initData();
		}
	}

	@Override
	public void onLoadMore() {
		Log.i("DevTag", "上拉加载了");
		if(! validatePrcaList()){
			onLoad();
		}else{
		// The next page starts after the rows already shown: after two pages of 5 the adapter
		// holds 10 rows, so pageFirst becomes 10.
		pageFirst = mSimpleAdapter.getCount();  //！！！注意这里 分页的关键
		getProductionData();
		}
	}

	/**
	 * 跳转拼团详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		// List positions run one ahead of mRealDataList indices, so position 1 maps to row 0; the
		// same offset is used for the howLong extra.
		getProductionDomain(position - 1);
		intent.putExtra("pd", proDm);
		intent.putExtra("isFromFavActivity", false);
		intent.putExtra("howLong", (String) mRealDataList.get(position - 1)
				.get("howLong"));
		getActivity().startActivity(intent);
	}

	private void getProductionDomain(int position) {
		proDm = new ProductionDomain();
		proDm.setPictureurl((String) mRealDataList.get(position).get(
				"ims_rndnglimgv"));
		proDm.setProd_name((String) mRealDataList.get(position).get(
				"content_name_tv"));
		proDm.setProd_id((String) mRealDataList.get(position).get("prod_id"));
	}

	/**
	 * 获取数据
	 */
	private void getProductionData() {
		// The wait dialog shown here is dismissed on every path of both callbacks, and again in
		// onDestroy.
		BeginApplication.showWait(getActivity());
		JSONObject requestParameters = WebURLDomain
				.getBaseJSONObject(getActivity());
		try {
			requestParameters.put("pageFirst", pageFirst);
			requestParameters.put("pageSize", pageSize);
			requestParameters.put("showType", titleSelectPosition + 1);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getActivity().getApplicationContext(),
					tips_network_error_2, Toast.LENGTH_SHORT).show();
		}

		String url = WebURLDomain.getCallInterfaceUrl(
				"getProduction", requestParameters);

		LiteHttpClient client = LiteHttpClient
				.newApacheHttpClient(getActivity());
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor
				.newInstance(client);
		asyncExcutor.execute(new Request(url).setMethod(HttpMethod.Post),
				new HttpResponseHandler() {
					@Override
					protected void onSuccess(Response response,
							HttpStatus status, NameValuePair[] headers) {
						// The fragment may have been detached while the request ran; then there is
						// no activity for toasts or resources.
						if (getActivity() == null) {// 已离开界面
							return;
						}
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(response
									.getString());
							// A state of -1 means no more data; the return still passes through
							// the finally block, which refreshes the adapter and stops the
							// indicators.
							if(jsonObject.optInt("state") == -1){
								BeginApplication.dismissDialog();
								Toast.makeText(getActivity()
										.getApplicationContext(), no_new_data,
										Toast.LENGTH_SHORT).show();
								return;
							}
							// A missing "rows" array throws JSONException, which the catch below
							// turns into the error toast.
							JSONArray jsonArray = jsonObject.getJSONArray("rows");
							int realSize = jsonArray.length();

							JSONObject temp;
							Map<String, Object> map;
							for (int i = 0; i < realSize; i++) {
								temp = jsonArray.getJSONObject(i);
								map = new HashMap<String, Object>();

								map.put("prod_id",
										temp.optString("prodId"));
								map.put("content_name_tv",
										temp.optString("prodName"));
								map.put("ims_rndnglimgv",
										temp.optString("pictureUrl"));
								map.put("content_old_price_tv",
										"￥" + temp.optString("prodPrice"));

								// optDouble gives NaN for a missing price, which formats as "NaN";
								// otherwise two decimals, e.g. 9.5 becomes "9.50".
								map.put("content_new_price_tv",
										String.format("%.2f",
												temp.optDouble("prodCurprice")));
								// A prodNomail value of "2" marks free shipping; any other value,
								// including an empty one, is shown as charged.
								if (temp.optString("prodNomail").equals("2")) {
									map.put("content_shipment_tv", shipment_free);
								} else {
									map.put("content_shipment_tv", shipment_charge);
								}
								
								// Each row must carry the prodStarttime, prodEndtime and
								// nowtime objects. A missing one gives a NullPointerException,
								// which the JSONException catch does not take. The finally
								// block still runs before it leaves onSuccess.
								long starttime = temp
										.optJSONObject("prodStarttime")
										.optLong("time");
								long endtime = temp.optJSONObject(
										"prodEndtime").optLong("time");
								long nowtime = temp.optJSONObject("nowtime")
										.optLong("time");
								// Remaining time is measured from the server's nowtime, not the
								// device clock, and is packed into the "howLong" string the
								// ViewBinder reads.
								long howLong = endtime - nowtime;
								map.put("howLong", starttime + "," + endtime
										+ "," + nowtime + "," + howLong);
								// The index is taken before the row is added, so it is the
								// position the new row will hold in mRealDataList.
								MyAdapterCountDownTimer mc = new MyAdapterCountDownTimer(
										howLong, 1000, mSimpleAdapter,
										mSimpleAdapter.getCount()/*注意是之前的长度，不加一*/);
								mc.starttime = starttime;
								mc.endtime = endtime;
								mc.nowtime = nowtime;
								mcList.add(mc);

								mRealDataList.add(map);
								MyAdapterCountDownTimer.runAllMc(mcList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(
									getActivity().getApplicationContext(),
									tips_network_error_2,
									Toast.LENGTH_SHORT).show();
						} finally {
							// Whether parsing succeeded or not, a reply with open 1 puts its
							// "content" text on the first tab button.
							if (jsonObject != null) {
								int open = jsonObject.optInt("open");
								if (open == 1) {
									String content = jsonObject
											.optString("content");
									 show_type_1_btn.setText(content);
								}
							}
							mSimpleAdapter.notifyDataSetChanged();
							onLoad();
							BeginApplication.dismissDialog();
						}
					}

					@Override
					protected void onFailure(Response response, HttpException e) {
						// Same detach check as onSuccess; otherwise it stops both indicators,
						// closes the dialog and shows the network error.
						if (getActivity() == null) {// 已离开界面
							return;
						}
						e.printStackTrace();
						mSimpleAdapter.notifyDataSetChanged();
						mListView.stopRefresh();
						mListView.stopLoadMore();
						BeginApplication.dismissDialog();
						Toast.makeText(getActivity().getApplicationContext(),
								tips_network_error_2, Toast.LENGTH_SHORT)
								.show();
					}

				});
	}
	
	List<ProductionDomain> pdList = new ArrayList<ProductionDomain>();
}
