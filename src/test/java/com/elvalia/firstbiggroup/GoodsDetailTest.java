/*
 * Robolectric tests of the product detail screen and the product web page, run against the stub
 * server. Detail screens are opened with the exact intent that a tap on the home list starts. The
 * tests then check server values, joining a group, the offline failure toast, the share and
 * favourite menu, the reduced menu from favourites, ended and unknown products, and the page's
 * address.
 */
package com.elvalia.firstbiggroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvalia.firstbiggroup.home.ProductionDomain;
import com.elvalia.firstbiggroup.home.TaobaoActivity;
import com.elvalia.firstbiggroup.home.detail.GoodsDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
	/**
	 * Base address of the stub server's product pages; each page appears here as a product number
	 * plus .html.
	 */
	private static final String PAGES = "http://127.0.0.1:31415/FirstBigGroupManager/goods/";

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	/** Opens the detail of the home list's row at that position, as a tap on it does. */
	private static GoodsDetailActivity openFromHome(int position) throws Exception {
		// Builds the detail from the captured intent, so its extras match what the app itself
		// sends.
		return Robolectric.buildActivity(GoodsDetailActivity.class, detailIntentFromHome(position)).setup()
				.visible().get();
	}

	/** The intent that a tap on the home list's row at that position starts. */
	private static Intent detailIntentFromHome(int position) throws Exception {
		// Creates a fresh main screen on each call and waits for its five home rows before
		// tapping.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ListView list = (ListView) main.findViewById(R.id.xListView);
		AppHost.waitUntil(() -> AppHost.rowNames(list).size() == 5);
		list.performItemClick(null, position, 0);
		// Takes the intent from the main screen's record of started activities instead of
		// launching it.
		return shadowOf(main).getNextStartedActivity();
	}

	private static String text(GoodsDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheServersValues() throws Exception {
		GoodsDetailActivity detail = openFromHome(1);
		LinearLayout affiliated = (LinearLayout) detail.findViewById(R.id.affiliated_good_ll);
		// Two affiliated items mean the server's detail answer has been applied.
		AppHost.waitUntil(() -> affiliated.getChildCount() == 2);
		assertEquals("纯棉圆领T恤", text(detail, R.id.content_name_tv));
		assertEquals("￥99", text(detail, R.id.content_old_price_tv));
		assertEquals("39.90", text(detail, R.id.content_new_price_tv));
		assertEquals("包邮", text(detail, R.id.content_shipment_tv));
		assertEquals("FBG0007", text(detail, R.id.follow_cipher_tv));
		// Only the prefix is checked, since the countdown text changes over time.
		assertTrue(text(detail, R.id.time_tv).startsWith("剩余"));
		// The description is loaded as HTML data with a base URL, not as an address.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.prod_content)).getLastLoadDataWithBaseURL().data
				.contains("<p>纯棉圆领T恤：精选好货"));
		assertEquals("轻便跑步鞋", ((TextView) affiliated.getChildAt(0).findViewById(R.id.good_description_tv))
				.getText().toString());

		// Each affiliated item's button opens its own product page.
		affiliated.getChildAt(1).findViewById(R.id.affiliated_follow_team_btn).performClick();
		// Affiliated item 1's button gives product 3's page, so the address comes from that item,
		// not from the product being shown.
		assertEquals(PAGES + "3.html", shadowOf(detail).getNextStartedActivity().getStringExtra("prod_jumpurl"));

		// The floating buy bar stays at the foot of what is shown until the page's own buy row is reached.
		detail.findViewById(R.id.scrollView).scrollTo(0, 0);
		int shownHeight = detail.findViewById(R.id.parent_layout).getHeight();
		int buyBottom = detail.findViewById(R.id.buy).getBottom();
		assertEquals(Math.min(shownHeight, buyBottom), detail.findViewById(R.id.top_buy_layout).getBottom());
	}

	@Test
	public void joiningRecordsTheJumpThenOpensTheProductPage() throws Exception {
		GoodsDetailActivity detail = openFromHome(2);
		// A non-empty joined count means the detail has loaded.
		AppHost.waitUntil(() -> text(detail, R.id.follow_total_tv).length() > 0);
		int people = Integer.parseInt(text(detail, R.id.follow_total_tv));
		// The page is started only after the join has been recorded with the server, hence the
		// wait.
		detail.findViewById(R.id.follow_team_btn).performClick();
		AppHost.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(TaobaoActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(PAGES + "2.html", page.getStringExtra("prod_jumpurl"));

		// Reopening shows the server's count one higher, which proves the join was recorded.
		GoodsDetailActivity again = openFromHome(2);
		AppHost.waitUntil(() -> text(again, R.id.follow_total_tv).length() > 0);
		assertEquals(people + 1, Integer.parseInt(text(again, R.id.follow_total_tv)));
	}

	@Test
	public void failedJoinSaysSo() throws Exception {
		GoodsDetailActivity detail = openFromHome(1);
		AppHost.waitUntil(() -> text(detail, R.id.follow_total_tv).length() > 0);
		// With connections routed to a closed port, the join must end in the failure toast.
		AppHost.toastWhileOffline(() -> detail.findViewById(R.id.follow_team_btn).performClick(),
				detail.getString(R.string.follow_team_fail));
	}

	@Test
	public void menuSharesTheJumpAddressAndStoresTheFavouriteOnce() throws Exception {
		GoodsDetailActivity detail = openFromHome(1);
		AppHost.waitUntil(() -> text(detail, R.id.follow_total_tv).length() > 0);
		ListView menu = openMenu(detail);
		// Opened from the home list, the menu offers two items: share and favourite.
		assertEquals(2, menu.getAdapter().getCount());
		// Item 0 copies the product's page address to the clipboard.
		menu.performItemClick(null, 0, 0);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(PAGES + "1.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(detail.getString(R.string.clip_data_success), ShadowToast.getTextOfLatestToast());

		openMenu(detail).performItemClick(null, 1, 0);
		assertEquals(detail.getString(R.string.save_fav_success), ShadowToast.getTextOfLatestToast());
		// Saving the same product a second time gives the already-saved toast instead.
		openMenu(detail).performItemClick(null, 1, 0);
		assertEquals(detail.getString(R.string.has_save_fav), ShadowToast.getTextOfLatestToast());
		// Favourites are stored as product ids under prod_ids in the fav preferences; here 1
		// appears once.
		assertEquals("1", detail.getSharedPreferences("fav", Context.MODE_PRIVATE).getString("prod_ids", null));
	}

	@Test
	public void fromFavouritesTheMenuOnlySharesAndBackReadsFavourites() throws Exception {
		// The isFromFavActivity flag changes the back label and cuts the menu down to its share
		// item.
		Intent intent = detailIntentFromHome(1).putExtra("isFromFavActivity", true);
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		assertEquals("收藏", text(detail, R.id.back_desc_tv));
		assertEquals(1, openMenu(detail).getAdapter().getCount());
	}

	@Test
	public void endedGroupDisablesJoinAndUnknownProductSaysNoData() throws Exception {
		GoodsDetailActivity ended = openFromHome(4);
		// Position 4's group has ended, so the join button is expected to switch to the ended
		// text.
		AppHost.waitUntil(() -> text(ended, R.id.follow_team_btn).equals(ended.getString(R.string.follow_team_end)));
		// The time line shows the same ended text instead of a remaining time.
		assertEquals(ended.getString(R.string.follow_team_end), text(ended, R.id.time_tv));
		// An empty remaining time counts as none left.
		GoodsDetailActivity noTime = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(ended.getIntent()).putExtra("howLong", "1000,5000,2000,")).setup().get();
		AppHost.waitUntil(() -> text(noTime, R.id.follow_team_btn).equals(noTime.getString(R.string.follow_team_end)));

		ProductionDomain unknown = new ProductionDomain();
		unknown.setProd_id("99");
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(ended.getIntent()).putExtra("pd", unknown)).setup().get();
		AppHost.waitUntil(() -> detail.getString(R.string.no_new_data).equals(ShadowToast.getTextOfLatestToast()));
		// The name stays empty when no data arrives.
		assertEquals("", text(detail, R.id.content_name_tv));
	}

	@Test
	public void productPageLoadsItsAddress() {
		// Opens the page screen directly, with no server call or detail screen needed.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaobaoActivity.class)
				.putExtra("prod_jumpurl", PAGES + "5.html");
		TaobaoActivity page = Robolectric.buildActivity(TaobaoActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.taobao_web);
		assertEquals(PAGES + "5.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// The back area closes the page.
		page.findViewById(R.id.back_lnrl).performClick();
		assertTrue(page.isFinishing());
	}

	/** Taps the more button and gives the menu's list. */
	private static ListView openMenu(GoodsDetailActivity detail) {
		// The more button opens the popup, and the latest popup window is taken from the
		// application's shadow.
		detail.findViewById(R.id.save_fav_tv).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ListView) popup.getContentView().findViewById(R.id.dropdown_lv);
	}
}
