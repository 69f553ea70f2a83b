/*
 * Robolectric tests of MainActivity's classification tab, run against the local stub server. They
 * cover category and search filtering, the no-product toast, countdowns stopping once the screen
 * is destroyed, and a late search answer being ignored.
 */
package com.elvalia.firstbiggroup;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.elvalia.firstbiggroup.home.ProductionDomain;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassificationTest {
	/**
	 * Kept so that tests can drive the screen's lifecycle through to destroy.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private View tab;
	private ListView list;

	@BeforeClass
	public static void server() throws Exception {
		// Starts the stub server once for the class, or reuses one that is already answering.
		AppHost.startServer();
	}

	@Before
	public void openClassification() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		main = controller.get();
		// The second nav button brings up the tab whose fragment holds the classification list.
		main.findViewById(R.id.psop_nav_btn2).performClick();
		tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_goodstore).getView();
		list = (ListView) tab.findViewById(R.id.classification_xListView);
		// Each test starts from the server's five unfiltered rows.
		AppHost.waitUntil(() -> AppHost.rowNames(list).size() == 5);
	}

	@Test
	public void categoryAndSearchBringJustTheMatchingRows() throws Exception {
		RadioButton foods = (RadioButton) tab.findViewById(R.id.foods_rb);
		foods.performClick();
		AppHost.waitUntil(() -> AppHost.rowNames(list).equals(asList("坚果礼盒")));
		// The category label's text is styled rather than plain.
		assertTrue(foods.getText() instanceof Spanned);

		((EditText) tab.findViewById(R.id.search_et)).setText("鞋");
		tab.findViewById(R.id.search_tv).performClick();
		AppHost.waitUntil(() -> AppHost.rowNames(list).equals(asList("轻便跑步鞋", "帆布鞋")));
		// A search switches the category back to all.
		assertTrue(((RadioButton) tab.findViewById(R.id.all_rb)).isChecked());

		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		// The detail intent carries the tapped product as a serialized ProductionDomain under pd.
		assertEquals("11", ((ProductionDomain) detail.getSerializableExtra("pd")).getProd_id());
	}

	@Test
	public void searchWithNoMatchSaysNoProduct() throws Exception {
		((EditText) tab.findViewById(R.id.search_et)).setText("不存在的商品");
		tab.findViewById(R.id.search_tv).performClick();
		// The no-match answer is signalled by this toast, not only by an empty list.
		AppHost.waitUntil(() -> main.getString(R.string.tips_no_product).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppHost.rowNames(list).isEmpty());
	}

	@Test
	public void leavingTheMainScreenStopsBothListsCountdowns() throws Exception {
		ListView home = (ListView) main.findViewById(R.id.xListView);
		AppHost.waitUntil(() -> AppHost.rowNames(home).size() == 5);
		// Captures the second adapter item's remaining-time text in each list before destroying
		// the screen.
		Object homeTime = ((Map<?, ?>) home.getAdapter().getItem(1)).get("howLong");
		Object time = ((Map<?, ?>) list.getAdapter().getItem(1)).get("howLong");
		controller.pause().stop().destroy();
		// Two seconds of looper time would change a running countdown's text, so equal values show
		// that both countdowns stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(homeTime, ((Map<?, ?>) home.getAdapter().getItem(1)).get("howLong"));
		assertEquals(time, ((Map<?, ?>) list.getAdapter().getItem(1)).get("howLong"));
	}

	@Test
	public void searchAnsweredAfterLeavingIsDropped() throws Exception {
		((EditText) tab.findViewById(R.id.search_et)).setText("不存在的商品");
		tab.findViewById(R.id.search_tv).performClick();
		// Destroyed before the request's answer can come back.
		controller.pause().stop().destroy();
		// Runs the main looper until the request's worker has handed its answer back.
		AppHost.waitUntil(() -> !Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().equals("lite-http")));
		shadowOf(Looper.getMainLooper()).idle();
		// The no-product toast must not appear for a screen that has already been destroyed.
		assertFalse(main.getString(R.string.tips_no_product).equals(ShadowToast.getTextOfLatestToast()));
	}
}
