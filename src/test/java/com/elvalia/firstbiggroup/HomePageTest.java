/*
 * Drives the home tab of MainActivity under Robolectric against the server that AppHost starts
 * once for the class. It checks the product rows, paging, the show-type buttons, the row countdown
 * texts and the error toasts. Each test gets a fresh activity from openHome, which fills the
 * shared fields main, home and list and then waits until AppHost.rowNames gives five names, so
 * every test starts from the first page of the first show type. pull feeds raw touch events to the
 * list, and rowTime renders one row through the adapter to read its time text.
 */
package com.elvalia.firstbiggroup;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvalia.firstbiggroup.home.ProductionDomain;
import com.elvalia.firstbiggroup.home.detail.GoodsDetailActivity;
import com.elvalia.nodelaycountdowntimer.NoDelayCountDownTimer;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
	/**
	 * Rebuilt by openHome before every test, so no state carries over from one test to the next.
	 */
	private MainActivity main;
	private View home;
	private ListView list;

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Before
	public void openHome() throws Exception {
		// setup() runs create, start and resume, and visible() also attaches and shows the window
		// so the views are laid out.
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_homepage).getView();
		list = (ListView) home.findViewById(R.id.xListView);
		// The first page is expected to hold five products, and the later size checks in the tests
		// count from this.
		AppHost.waitUntil(() -> AppHost.rowNames(list).size() == 5);
	}

	@Test
	public void showTypePagesAndRowsOpenTheDetail() throws Exception {
		assertEquals(asList("纯棉圆领T恤", "轻便跑步鞋", "真皮双肩包", "保湿面霜套装", "坚果礼盒"), AppHost.rowNames(list));
		// The server's "open" puts its content on the first button.
		assertEquals("今日特卖", ((RadioButton) home.findViewById(R.id.show_type_1_btn)).getText().toString());

		// Load more, from the footer row, appends the next rows of the same show type.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// getCount() - 1 is the footer because the adapter counts the header and footer as well as
		// the products; the row is built with getView rather than found on screen.
		footer.performClick();
		// Size 7 means one page of two more products was appended after the first five, at
		// positions 5 and 6.
		AppHost.waitUntil(() -> AppHost.rowNames(list).size() == 7);
		assertEquals(asList("不锈钢手表", "纯棉家居睡衣"), AppHost.rowNames(list).subList(5, 7));

		// Pulling the list down reloads it from the first row.
		pull(300);
		// A refresh drops the appended rows, so going back from 7 to 5 shows a reload rather than
		// another append.
		AppHost.waitUntil(() -> AppHost.rowNames(list).size() == 5);

		home.findViewById(R.id.show_type_2_btn).performClick();
		AppHost.waitUntil(() -> AppHost.rowNames(list).equals(asList("北欧风抱枕", "宠物玩具球")));

		// Position 0 is the header, so position 2 is the second product.
		list.performItemClick(null, 2, 0);
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call would
		// give the next started activity, not this one.
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("9", ((ProductionDomain) detail.getSerializableExtra("pd")).getProd_id());
		assertFalse(detail.getBooleanExtra("isFromFavActivity", true));
		// howLong is expected to be a comma-separated text with exactly four parts.
		assertEquals(4, detail.getStringExtra("howLong").split(",").length);
	}

	@Test
	public void rowTextCountsDownForNotBegunRunningAndEnded() throws Exception {
		String running = rowTime(1);
		// running is also the assertion message, so a failure shows the actual text.
		assertTrue(running, running.matches("剩余\\d+小时\\d+分\\d+秒"));
		assertTrue(rowTime(3).matches("距开团\\d+小时\\d+分\\d+秒"));
		assertEquals("已结束", rowTime(4));
		// Two seconds of main-looper time let the row's countdown tick, so the running text must
		// differ from the one read before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(running.equals(rowTime(1)));
	}

	@Test
	public void formatDuringSpellsOutDaysToSeconds() {
		// Below one second gives an empty string, and leading zero units are left out, as 5000
		// gives 5秒; once hours show, a zero minute is kept, as 3601000 = 1 hour + 1 second gives
		// 1小时0分1秒.
		assertEquals("", NoDelayCountDownTimer.formatDuring(999));
		assertEquals("5秒", NoDelayCountDownTimer.formatDuring(5000));
		assertEquals("1小时0分1秒", NoDelayCountDownTimer.formatDuring(3601000));
		// (2*24+3)*60+4 = 3064 minutes, times 60000L is 183840000 ms, plus 5000 gives 183845000
		// ms; the L keeps the product in long arithmetic.
		assertEquals("2天3小时4分5秒", NoDelayCountDownTimer.formatDuring(((2 * 24 + 3) * 60 + 4) * 60000L + 5000));
	}

	@Test
	public void emptyPageAndFailedCallSayWhy() throws Exception {
		home.findViewById(R.id.show_type_5_btn).performClick();
		AppHost.waitUntil(() -> AppHost.rowNames(list).size() == 1);
		// With only one row, a load-more tap is expected to toast no_new_data and add nothing.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		AppHost.waitUntil(() -> main.getString(R.string.no_new_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, AppHost.rowNames(list).size());

		// toastWhileOffline takes the action to run and the toast text expected when the call
		// fails.
		AppHost.toastWhileOffline(() -> home.findViewById(R.id.show_type_1_btn).performClick(),
				main.getString(R.string.tips_network_error_2));
	}

	/** The time text of the list's row at that position (0 is the header). */
	private String rowTime(int position) {
		// A fresh row with no recycled view, so its text comes from the adapter's current data and
		// not from what is drawn.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.time_tv)).getText().toString();
	}

	/** Drags the list down by that many pixels and lets go. */
	private void pull(int pixels) {
		// Moves start at y 10 and step by 50, so pull(300) sends moves at 10, 60, 110, 160, 210
		// and 260, then lets go at 300.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 10; y <= pixels; y += 50) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, pixels, 0));
	}
}
