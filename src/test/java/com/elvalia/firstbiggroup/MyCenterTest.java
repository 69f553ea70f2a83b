/*
 * Checks the my-center tab and the screens it opens (favourites, feedback, tech support and about
 * us) under Robolectric, against the server that AppHost starts once for the class. Favourites are
 * seeded and read back through the "fav" shared preferences, whose "prod_ids" value is a
 * comma-separated list of product ids. storeFavourites writes it and storedFavourites reads it,
 * and each favourites test writes it first so it starts from a known state. Network failures go
 * through AppHost.toastWhileOffline, and loaded data is awaited with AppHost.waitUntil.
 */
package com.elvalia.firstbiggroup;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalia.firstbiggroup.home.ProductionDomain;
import com.elvalia.firstbiggroup.mycenter.AboutUsActivity;
import com.elvalia.firstbiggroup.mycenter.FavActivity;
import com.elvalia.firstbiggroup.mycenter.FeedbackActivity;
import com.elvalia.firstbiggroup.mycenter.TechSupportActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	private static void storeFavourites(String ids) {
		// commit() writes synchronously, so the value is in place before the activity under test
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("fav", Context.MODE_PRIVATE).edit()
				.putString("prod_ids", ids).commit();
	}

	private static String storedFavourites() {
		// Gives null when the key was never written.
		return RuntimeEnvironment.getApplication().getSharedPreferences("fav", Context.MODE_PRIVATE)
				.getString("prod_ids", null);
	}

	@Test
	public void myCenterOpensEachScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The third bottom button shows the my-center tab.
		main.findViewById(R.id.psop_nav_btn3).performClick();
		ListView entries = (ListView) main.findViewById(R.id.my_center_lv);
		Class<?>[] screens = { FavActivity.class, FeedbackActivity.class, TechSupportActivity.class,
				AboutUsActivity.class };
		// List entry i is expected to open screens[i], in this order.
		for (int i = 0; i < screens.length; i++) {
			entries.performItemClick(null, i, 0);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void favouritesListedAndRemovingOneKeepsTheOthers() throws Exception {
		// The list is expected to keep the stored order: ids 11, 1 and 2 give the three names in
		// that order.
		storeFavourites("11,1,2");
		ActivityController<FavActivity> controller = Robolectric.buildActivity(FavActivity.class).setup();
		FavActivity fav = controller.get();
		ListView list = (ListView) fav.findViewById(R.id.xListView);
		AppHost.waitUntil(() -> AppHost.rowNames(list).equals(asList("帆布鞋", "纯棉圆领T恤", "轻便跑步鞋")));

		// Position 0 is the header, so position 1 is the first favourite, id 11.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(fav).getNextStartedActivity();
		assertEquals("11", ((ProductionDomain) detail.getSerializableExtra("pd")).getProd_id());
		// The default is false, so this passes only if the extra is set to true.
		assertTrue(detail.getBooleanExtra("isFromFavActivity", false));

		// Removing id 1 leaves 11, in the list and in the preferences.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		// Long-pressing position 2, id 1, is expected to open a dialog whose remove_tv removes
		// that favourite.
		ShadowDialog.getLatestDialog().findViewById(R.id.remove_tv).performClick();
		assertEquals(fav.getString(R.string.remove_fav_success), ShadowToast.getTextOfLatestToast());
		// The remaining ids keep their order: 11,1,2 without 1 is 11,2.
		assertEquals("11,2", storedFavourites());
		assertEquals(asList("帆布鞋", "轻便跑步鞋"), AppHost.rowNames(list));

		// Leaving the screen stops the rows' countdowns.
		Object time = ((Map<?, ?>) list.getAdapter().getItem(1)).get("howLong");
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// howLong of adapter item 1 is read before destroy; after two more seconds of main-looper
		// time, an equal value means no countdown updated it.
		assertEquals(time, ((Map<?, ?>) list.getAdapter().getItem(1)).get("howLong"));
	}

	@Test
	public void noFavouritesSaysSo() {
		storeFavourites("");
		FavActivity fav = Robolectric.buildActivity(FavActivity.class).setup().get();
		// The toast is read right after setup with no wait, so the screen is expected to show it
		// while starting.
		assertEquals(fav.getString(R.string.no_fav), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsSentThenTheScreenCloses() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.contact)).setText("qq 10001");
		((EditText) feedback.findViewById(R.id.content)).setText("希望多些数码产品");
		feedback.findViewById(R.id.save_tv).performClick();
		// The send finishes asynchronously, so the test waits for the screen to close before it
		// reads the toast.
		AppHost.waitUntil(() -> feedback.isFinishing());
		assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrUnsentFeedbackSaysWhy() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.content)).setText("   ");
		// Content of only spaces counts as empty, and the toast is expected at once, with no wait.
		feedback.findViewById(R.id.save_tv).performClick();
		assertEquals(feedback.getString(R.string.feedback_contents_empty), ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.content)).setText("好");
		AppHost.toastWhileOffline(() -> feedback.findViewById(R.id.save_tv).performClick(),
				feedback.getString(R.string.feedback_fail));
		// A failed send is expected to leave the screen open.
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aboutUsShowsTheVersionAndThePage() throws Exception {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// The whole text is compared, label included.
		assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.curversion_tv)).getText().toString());
		WebView page = (WebView) about.findViewById(R.id.our_info_wv);
		// The shadow keeps the last loadDataWithBaseURL call and gives null until there has been
		// one, so the test waits for that call.
		AppHost.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>关于我们</h3>"));
	}

	@Test
	public void techSupportShowsThePage() throws Exception {
		TechSupportActivity tech = Robolectric.buildActivity(TechSupportActivity.class).setup().get();
		WebView page = (WebView) tech.findViewById(R.id.our_info_wv);
		AppHost.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		// Both pages use the same WebView id, so only the heading tells them apart.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>技术支持</h3>"));
	}
}
