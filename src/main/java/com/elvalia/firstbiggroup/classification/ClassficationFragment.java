/*
 * Shows a paged product list that can be filtered by a side column of category radio buttons or by
 * a typed search keyword. Choosing a category or searching resets the paging state through
 * initData, and getProductionData then posts pageFirst, pageSize, prcaId and prodName to the
 * server. Its response handler appends rows to mDetailList and starts one MyAdapterCountDownTimer
 * per row in mcList. The SimpleAdapter's ViewBinder then sizes each picture, strikes through the
 * old price and builds the countdown text from the packed "howLong" string. The state shared by
 * these callbacks is pageFirst, keyForClassification, keyForSearch and searchTag.
 */
package com.elvalia.firstbiggroup.classification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalia.firstbiggroup.BeginApplication;
import com.elvalia.firstbiggroup.R;
import com.elvalia.firstbiggroup.home.ProductionDomain;
import com.elvalia.firstbiggroup.home.detail.GoodsDetailActivity;
import com.elvalia.firstbiggroup.util.DisplayUtil;
import com.elvalia.firstbiggroup.util.KeyboardUtil;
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
import me.maxwin.view.XListView.IXListViewListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassficationFragment extends Fragment implements IXListViewListener, OnItemClickListener {

	/**
	 * Rows backing mSimpleAdapter, so the adapter sees every add or clear after
	 * notifyDataSetChanged. Each map holds the keys listed in the adapter's "from" array, plus
	 * "prod_id".
	 */
	private List<Map<String, Object>> mDetailList;
	private XListView mXListView;
	private SimpleAdapter mSimpleAdapter;
	/**
	 * Row offset, not a page number: onLoadMore sets it to the current row count, and initData
	 * resets it to 0.
	 */
	private int pageFirst = 0;
	private final int pageSize = 5;
	private String tips_network_error_2 = "";
	private String no_new_data;
	private String shipment_free;
	private String shipment_charge;
	private EditText search_et;
	private ImageView search_img;
	/**
	 * Only one filter is active at a time: choosing a category clears keyForSearch, and searching
	 * clears keyForClassification. An empty value is sent as an empty filter.
	 */
	private String keyForSearch = "";
	private String keyForClassification = "";
	/**
	 * Set to 1 only while the search click handler runs, so the category listener it triggers does
	 * not start a second load.
	 */
	private int searchTag = 0;
	/**
	 * validatePrcaList needs a non-empty first entry, which onCreateView supplies.
	 */
	List<String> prcaIdList = new ArrayList<String>();
	List<String> prcaNameList = new ArrayList<String>();
	List<ProductionDomain> pdList = new ArrayList<ProductionDomain>();
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	/**
	 * Aspect ratio used by setViewXY. Only the ratio 500:234 matters, not the absolute sizes.
	 */
	private final float imageWidth = 500;
	private final float imageHeight = 234;
	private RadioGroup sideRadioGroup;
	private List<RadioButton> radioButtonList;
	private ProductionDomain proDm;
	/**
	 * One timer per row, in row order. It is stopped and cleared together with mDetailList so the
	 * two stay aligned.
	 */
	private List<MyAdapterCountDownTimer> mcList = new ArrayList<MyAdapterCountDownTimer>();

	/**
	 * Loads the strings used by the async callbacks, builds the views, then requests the first
	 * page with no filter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_classification, container, false);
		// Without this entry, validatePrcaList would fail and block every refresh, load-more and
		// category change.
		prcaIdList.add("-1");
		tips_network_error_2 = getActivity().getString(R.string.tips_network_error_2);
		no_new_data = getActivity().getString(R.string.no_new_data);
		shipment_free = getActivity().getString(R.string.shipment_free);
		shipment_charge = getActivity().getString(R.string.shipment_charge);
		initImageOptions();

		initViews(rootView);
		getProductionData();
		return rootView;
	}

	/**
	 * 初始化图片显示选项
	 */
	private void initImageOptions() {
		// RGB_565 uses two bytes per pixel, halving bitmap memory compared with ARGB_8888, at the
		// cost of alpha.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.download_img_fail)
				.showImageForEmptyUri(R.drawable.download_img_fail)
				.showImageOnFail(R.drawable.download_img_fail).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void initViews(View view) {
		search_et = (EditText) view.findViewById(R.id.search_et);
		search_img = (ImageView) view.findViewById(R.id.search_tv);
		mDetailList = new ArrayList<Map<String, Object>>();
		radioButtonList = new ArrayList<RadioButton>();
		radioButtonList.add((RadioButton) view.findViewById(R.id.colthing_rb));
		radioButtonList.add((RadioButton) view.findViewById(R.id.shoes_n_hats_rb));
		radioButtonList.add((RadioButton) view.findViewById(R.id.bags_rb));
		radioButtonList.add((RadioButton) view.findViewById(R.id.beauty_rb));
		radioButtonList.add((RadioButton) view.findViewById(R.id.foods_rb));
		radioButtonList.add((RadioButton) view.findViewById(R.id.accessories_rb));
		radioButtonList.add((RadioButton) view.findViewById(R.id.underwears_rb));
		radioButtonList.add((RadioButton) view.findViewById(R.id.household_rb));
		radioButtonList.add((RadioButton) view.findViewById(R.id.others_rb));
		radioButtonList.add((RadioButton) view.findViewById(R.id.all_rb));
		sideRadioGroup = (RadioGroup) view.findViewById(R.id.classification_side_rg);
		// Styles the labels once at startup with "all" selected. Changes after this point go
		// through the listener.
		radioGruopChecked(radioButtonList, R.id.all_rb);
		sideRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				radioGruopChecked(radioButtonList, checkedId);
				// A category change always drops any search keyword, so the two filters never
				// combine.
				keyForSearch = "";
				switch (checkedId) {
				case R.id.colthing_rb:
					keyForClassification = "1003";
					break;
				case R.id.shoes_n_hats_rb:
					keyForClassification = "1004";
					break;
				case R.id.bags_rb:
					keyForClassification = "1005";
					break;
				case R.id.beauty_rb:
					keyForClassification = "1006";
					break;
				case R.id.foods_rb:
					keyForClassification = "1007";
					break;
				case R.id.accessories_rb:
					keyForClassification = "1008";
					break;
				case R.id.underwears_rb:
					keyForClassification = "1009";
					break;
				case R.id.household_rb:
					keyForClassification = "1010";
					break;
				case R.id.others_rb:
					keyForClassification = "1011";
					break;

				default:
					keyForClassification = "";
					break;
				}
				// Reloads only when the change comes from the user. During a search click
				// searchTag is 1, and the click handler does the single reload itself.
				if (searchTag == 0) {
					initData();
				}
			}
		});

		search_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read before initData, because initData empties search_et.
				String temp = search_et.getText().toString().trim();
				searchTag = 1;
				keyForClassification = "";
				((RadioButton) sideRadioGroup.findViewById(R.id.all_rb)).setChecked(true);
				keyForSearch = temp;
				initData();
				searchTag = 0;
			}
		});

		// Map keys in the same order as the view ids below. "howLong" feeds time_tv.
		String from[] = { "ims_rndnglimgv", "howLong", "content_name_tv", "content_old_price_tv", "content_new_price_tv",
				"content_shipment_tv" };
		mXListView = (XListView) view.findViewById(R.id.classification_xListView);
		mSimpleAdapter = new SimpleAdapter(getActivity(), mDetailList, R.layout.fragment_content_lv_item, from, new int[] { R.id.ims_rndnglimgv, R.id.time_tv, R.id.content_name_tv, R.id.content_old_price_tv,
				R.id.content_new_price_tv, R.id.content_shipment_tv });
		mXListView.setAdapter(mSimpleAdapter);
		mSimpleAdapter.setViewBinder(new ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				// 图片加载
				boolean result = false;
				// Image cells are resized to fill the width left beside the side column. Returning
				// true tells SimpleAdapter the binder has handled the view.
				if (view instanceof ImageView) {
					int sideWidth = sideRadioGroup.getLayoutParams().width;
					int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.default_xlistview_padding_10dip) * 2;
					ViewGroup.LayoutParams lp = setViewXY(view, sideWidth, padding);
					view.setLayoutParams(lp);
					view.requestLayout();
					ImageLoader.getInstance().displayImage(textRepresentation, (ImageView) view, options);
					result = true;
					// 原价的设置
				} else if (view.getId() == R.id.content_old_price_tv) {
					((TextView) view).getPaint().setAntiAlias(true);// 抗锯齿
					((TextView) view).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间加一条线
					// Returning false lets SimpleAdapter still set the price text after the
					// strike-through paint flag is applied.
					result = false;
					// 网络有关时间的TextView
				} else if (view instanceof TextView && view.getId() == R.id.time_tv) {
					// Expects "start,end,now,howLong" as built in onSuccess. Field 2 is skipped,
					// and now is derived as end minus howLong.
					String[] texts = textRepresentation.split(",");
					long starttime = Long.parseLong(texts[0]);
					long endtime = Long.parseLong(texts[1]);
					long howLong = Long.parseLong(texts[3]);
					long nowtime = endtime - howLong;
					String timeLeft = getString(R.string.follow_team_end);
					// Example: start=1000, end=5000, howLong=3000 gives now=2000, which is in
					// range, so it shows the remaining 3000 ms. With howLong=4500, now=500 is
					// before start, so it shows the 500 ms until the group begins. A howLong of
					// zero or less keeps the "ended" text.
					if (howLong > 0) {
						if (nowtime < starttime) {
							timeLeft = NoDelayCountDownTimer.formatDuring(starttime - nowtime);
							if (!TextUtils.isEmpty(timeLeft)) {
								timeLeft = getString(R.string.group_the_begin_time_until, timeLeft);
							} else {
								timeLeft = getString(R.string.group_begin);
							}
						} else if (starttime <= nowtime && nowtime <= endtime) {
							timeLeft = NoDelayCountDownTimer.formatDuring(howLong);
							timeLeft = getString(R.string.group_the_last_time_until, timeLeft);
						}
					}
					((TextView) view).setText(timeLeft);
					result = true;
				}
				return result;
			}
		});
		// 设置能刷新加更多
		mXListView.setPullLoadEnable(true);
		// 重新注册刷新事件
		mXListView.setXListViewListener(this);
		// 设置OnItem点击事件
		mXListView.setOnItemClickListener(this);

		mXListView.setRefreshTime("无");
	}

	/**
	 * Example: screen 1080, side column 200, padding 40 gives width 840 and height 840/500*234 =
	 * 393.12, stored as 393. The view's existing LayoutParams object is modified and returned.
	 */
	public ViewGroup.LayoutParams setViewXY(View v, int sideWidth, int padding) {
		DisplayUtil du = new DisplayUtil(getActivity());
		int screenWidth = du.getDisplayWidth();
		float widthResult = screenWidth - sideWidth - padding;
		float heighResult = (widthResult / imageWidth) * imageHeight;
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = (int) widthResult;
		lp.height = (int) heighResult;
		return lp;
	}

	/**
	 * 对RadioGroup的每个RadioButton匹配
	 */
	private void radioGruopChecked(List<RadioButton> radioButtonList, int checkedId) {
		// The first two characters of each label get the large style. For the checked button, the
		// rest also gets a second style and its background turns white. Labels shorter than two
		// characters would make setSpan throw.
		for (RadioButton rb : radioButtonList) {
			if (rb.getId() == checkedId) {
				// 如果该RadioButton被选中
				String text = rb.getText().toString();
				SpannableString builder = new SpannableString(text);
				builder.setSpan(
						new TextAppearanceSpan(getActivity(), R.style.classification_cn_checked), 0, 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(
						new TextAppearanceSpan(getActivity(), R.style.classification_en_checked), 2, text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				rb.setText(builder);
				rb.setBackgroundResource(android.R.color.white);
			} else {
				String text = rb.getText().toString();
				SpannableString builder = new SpannableString(text);
				builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.classification_cn_unchecked), 0, 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				rb.setText(builder);
				rb.setBackgroundResource(R.color.gray_white);
			}
		}
	}

	public List<Map<String, Object>> getDetailData(int pageStart) {
		List<Map<String, Object>> result = null;
		return result;
	}

	/**
	 * Closes any wait dialog still shown and stops every row timer, so none keeps running against
	 * the adapter after the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		BeginApplication.dismissDialog();
		MyAdapterCountDownTimer.removeAllMc(mcList);
	}

	/**
	 * 清空列表和倒计时后从第一页重新加载数据
	 */
	private void initData() {
		// Runs only when validatePrcaList passes, so a failed check leaves the current rows and
		// timers untouched.
		if (validatePrcaList()) {
			search_et.setText("");
			// Timers are stopped before the rows are cleared, because each timer was created with
			// a row index into the adapter.
			MyAdapterCountDownTimer.removeAllMc(mcList);
			mcList.clear();
			pageFirst = 0;
			pdList.clear(); // 将数据全部清空重新加载;
			mDetailList.clear();
			getProductionData();
		}
	}

	public void getProductionData() {
		// Every response path calls dismissDialog, and onDestroy does too, so this dialog does not
		// outlive the request or the fragment. An answer that comes after onDestroy is dropped.
		BeginApplication.showWait(getActivity());
		// A JSONException while adding parameters only shows a toast. The request is still sent
		// with whatever parameters were added.
		JSONObject requestParameters = WebURLDomain.getBaseJSONObject(getActivity());
		try {
			requestParameters.put("pageFirst", pageFirst);
			requestParameters.put("pageSize", pageSize);
			requestParameters.put("prcaId", keyForClassification);
			requestParameters.put("prodName", keyForSearch);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getActivity().getApplicationContext(), tips_network_error_2, Toast.LENGTH_SHORT).show();
		}
		String url = WebURLDomain.getCallInterfaceUrl("getProductionCategoryDetail", requestParameters);
		LiteHttpClient client = LiteHttpClient.newApacheHttpClient(getActivity());
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
		// The request runs asynchronously. Each call creates a new client and executor, and
		// pageFirst and the keys are read when the parameters are built, not when the answer
		// arrives.
		asyncExcutor.execute(new Request(url).setMethod(HttpMethod.Post), new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response response, HttpStatus status, NameValuePair[] nameValuePairs) {
				if (getActivity() == null) {// 已离开界面
					return;
				}
				try {
					JSONObject resObject = new JSONObject(response.getString());
					// A state of -1 adds no rows. It shows "no products" when the list is empty,
					// otherwise "no new data". The finally block still stops the refresh
					// indicators.
					if (resObject.optInt("state") == -1) {
						BeginApplication.dismissDialog();
						if (searchTag == 0 && mDetailList.isEmpty()) {
							Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.tips_no_product), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity().getApplicationContext(), no_new_data, Toast.LENGTH_SHORT).show();
						}
					} else {
						JSONArray jsonArray = resObject.getJSONArray("rows");
						int realSize = jsonArray.length();// 这里用jsonArray.length()来保证网络传回的json长度等于实际的长度
						JSONObject temp;
						for (int i = 0; i < realSize; i++) {
							temp = jsonArray.getJSONObject(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("prod_id", temp.optString("prodId"));
							map.put("content_name_tv", temp.optString("prodName"));
							map.put("ims_rndnglimgv", temp.optString("pictureUrl"));
							map.put("content_old_price_tv", "￥" + temp.optString("prodPrice"));
							// Always two decimals. optDouble yields NaN for a missing field, which
							// formats as "NaN".
							map.put("content_new_price_tv", String.format("%.2f", temp.optDouble("prodCurprice")));
							// Only a prodNomail value of "2" is shown as free shipping. Any other
							// value, including a missing field, shows the charge text.
							if (temp.optString("prodNomail").equals("2")) {
								map.put("content_shipment_tv", shipment_free);
							} else {
								map.put("content_shipment_tv", shipment_charge);
							}
							// "time"字段是以毫秒为单位的
							long starttime = temp.optJSONObject("prodStarttime").optLong("time");
							long endtime = temp.optJSONObject("prodEndtime").optLong("time");
							long nowtime = temp.optJSONObject("nowtime").optLong("time");
							// Remaining time is computed from the server's clock, not the
							// device's. Example: end=5000 and now=2000 give howLong=3000.
							long howLong = endtime - nowtime;
							// 把这些数值全放在howLong里使用","分割
							map.put("howLong", new StringBuilder(String.valueOf(starttime)).append(",").append(endtime).append(",").append(nowtime).append(",").append(howLong).toString());
							// mSimpleAdapter.getCount() is read before the map is added, so it
							// equals the index this row will take in mDetailList.
							MyAdapterCountDownTimer mc = new MyAdapterCountDownTimer(howLong, 1000, mSimpleAdapter, mSimpleAdapter.getCount());
							mc.starttime = starttime;
							mc.endtime = endtime;
							mc.nowtime = nowtime;
							mcList.add(mc);
							mDetailList.add(map);

							MyAdapterCountDownTimer.runAllMc(mcList);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity().getApplicationContext(), tips_network_error_2, Toast.LENGTH_SHORT).show();
				} finally {
					// Runs on success, on state -1 and on a JSON error alike, so the list, the
					// pull indicators and the dialog are always reset.
					mSimpleAdapter.notifyDataSetChanged();
					onLoad();
					BeginApplication.dismissDialog();
				}
			}

			@Override
			protected void onFailure(Response response, HttpException e) {
				if (getActivity() == null) {// 已离开界面
					return;
				}
				// Unlike onSuccess, failure does not call onLoad, so the refresh time, the timers
				// and the keyboard are left as they were.
				e.printStackTrace();
				mSimpleAdapter.notifyDataSetChanged();
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				BeginApplication.dismissDialog();
				Toast.makeText(getActivity().getApplicationContext(), tips_network_error_2, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Called before any reload. On failure it shows the network error toast and returns false, and
	 * callers then skip the request.
	 */
	boolean validatePrcaList() {
		if (prcaIdList == null || prcaIdList.size() == 0 || TextUtils.isEmpty(prcaIdList.get(0))) {
			Toast.makeText(getActivity().getApplicationContext(), tips_network_error_2, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		// Records the local time of the last completed load as the header's refresh time, then
		// restarts all row timers and hides the keyboard.
		mXListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
		MyAdapterCountDownTimer.runAllMc(mcList);
		KeyboardUtil.hideSystemKeyBoard(getActivity(), search_img);
	}

	@Override
	// 下拉刷新时清空搜索关键字并重新加载数据
	public void onRefresh() {
		Log.i("Jinhe", "下拉刷新了");
		if (!validatePrcaList()) {
			onLoad();
		} else {
			// Clears only the search keyword. The selected category stays, and initData reloads
			// from offset 0.
			keyForSearch = "";
			initData();
		}
	}

	@Override
	// 上拉加载时从当前条目数开始请求下一页
	public void onLoadMore() {
		Log.i("Jinhe", "上拉加载了");
		if (!validatePrcaList()) {
			onLoad();
		} else {
			// Example: with 10 rows shown, the next request asks for 5 rows starting at offset 10.
			pageFirst = mSimpleAdapter.getCount();
			getProductionData();
		}
	}

	/**
	 * 对XListView的Item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		// Positions are shifted down by one because the list's position 0 is its header row. Row N
		// of mDetailList is therefore at list position N+1.
		getProductionDomain(position - 1);
		intent.putExtra("pd", proDm);
		intent.putExtra("isFromFavActivity", false);
		intent.putExtra("howLong", (String) mDetailList.get(position - 1).get("howLong"));
		getActivity().startActivity(intent);
	}

	/**
	 * 根据position，得到改position相应的商品
	 */
	private void getProductionDomain(int position) {
		// Only the picture URL, name and id are copied from the row into the object passed to
		// GoodsDetailActivity.
		proDm = new ProductionDomain();
		proDm.setPictureurl((String) mDetailList.get(position).get("ims_rndnglimgv"));
		proDm.setProd_name((String) mDetailList.get(position).get("content_name_tv"));
		proDm.setProd_id((String) mDetailList.get(position).get("prod_id"));
	}
}
