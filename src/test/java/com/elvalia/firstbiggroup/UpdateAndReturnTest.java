/*
 * Tests the update flow and the main screen's back-key and relaunch handling. updateScreenFor sets
 * the installed version name on the package manager's shadow and runs the splash until it
 * finishes. It then builds UpdateActivity from the intent the splash started, so each update test
 * starts from what the server told the splash. An older installed version leads to a download that
 * is handed to the package installer, while an equal one closes the screen with a toast.
 */
package com.elvalia.firstbiggroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.elvalia.firstbiggroup.home.ProductionDomain;
import com.elvalia.firstbiggroup.home.detail.GoodsDetailActivity;
import com.elvalia.firstbiggroup.update.UpdateActivity;
import com.elvalia.firstbiggroup.util.Util;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndReturnTest {

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	/** Starts the app with that version installed and gives the update screen it opens. */
	private static UpdateActivity updateScreenFor(String installedVersion) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The app reads its version from this package info, so the name set here is the installed
		// version it compares with the server's.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName =
				installedVersion;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		AppHost.waitUntil(() -> splash.isFinishing());
		// Built from the splash's started intent, so the update screen gets the extras the splash
		// put there.
		return Robolectric.buildActivity(UpdateActivity.class, shadowOf(splash).getNextStartedActivity()).setup()
				.get();
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		UpdateActivity update = updateScreenFor("0.9");
		// The latest alert dialog is expected to be the update offer, and its positive button to
		// start the download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitUntil(() -> update.isFinishing());

		// The file is expected in Util.getUpdate_app_path under a name carrying version 1.0.
		File apk = new File(Util.getUpdate_app_path(update), "firstbiggroup_1.0.apk");
		// The downloaded body is read as UTF-8 text and must mention version 1.0.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("version 1.0"));
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must point at the downloaded file's absolute path and carry the
		// package-archive MIME type.
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void sameVersionOrNotNowCloses() throws Exception {
		// With 1.0 installed no dialog is expected, only the no-update toast, and the screen
		// finishes.
		UpdateActivity current = updateScreenFor("1.0");
		assertEquals(current.getString(R.string.str_more_update_no_need_update), ShadowToast.getTextOfLatestToast());
		assertTrue(current.isFinishing());

		// A second splash run in the same test, so the latest dialog is now the one for 0.9.
		UpdateActivity older = updateScreenFor("0.9");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(older.getString(R.string.str_notupdate), dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
				.getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs what the click posted before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(older.isFinishing());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.press_twice_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second press comes 500 ms of main-looper time after the first and is expected to
		// close the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void startingMainAgainClosesOtherScreensAndShowsHome() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.psop_nav_btn3).performClick();
		// A detail screen is given a ProductionDomain and a four-part howLong text, the same shape
		// HomePageTest checks.
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent()
				.putExtra("pd", new ProductionDomain()).putExtra("howLong", "0,0,0,0"))
				.setup().get();

		// newIntent delivers the intent to the running MainActivity, as relaunching that activity
		// would.
		controller.newIntent(new Intent(main, MainActivity.class));
		assertTrue(detail.isFinishing());
		assertFalse(main.isFinishing());
		// Even though my center was shown, the relaunch is expected to return to tab 0 and check
		// the home button.
		assertEquals(0, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertTrue(((RadioButton) main.findViewById(R.id.psop_nav_btn1)).isChecked());
	}
}
