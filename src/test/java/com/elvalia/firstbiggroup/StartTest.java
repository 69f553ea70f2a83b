/*
 * Covers app start: the splash screen's back-key handling, its statistics report and version
 * check, the hand-off to the update and main screens, and the bottom bar of MainActivity. The
 * first test installs a ProxySelector that records the path and query of every URI the app
 * connects to. It restores the previous selector in a finally block, and the recorded calls then
 * show what went out to the server. Splash timing is driven by idling the main looper for 1.5
 * seconds before waiting for the splash to finish.
 */
package com.elvalia.firstbiggroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.elvalia.firstbiggroup.update.UpdateActivity;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Test
	public void splashReportsChecksVersionAndOpensMain() throws Exception {
		// A fixed ANDROID_ID lets the test look for the device id both in the calls sent and in
		// the log.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-7");
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Back is ignored while the splash shows.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(splash.isFinishing());
		// Every address the app calls is noted on its way out.
		final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
		final ProxySelector online = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// getQuery() is the decoded query, so the JSON sent as rd can be matched as plain
				// text below.
				sent.add(uri.getPath() + "?" + uri.getQuery());
				// Delegates to the saved selector so connections go out as they would without the
				// recorder.
				return online.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			AppHost.waitUntil(() -> splash.isFinishing());
		} finally {
			// Restored even if the wait fails, since the default selector is shared by the whole
			// JVM.
			ProxySelector.setDefault(online);
		}

		// The server's version equals the app's, so the update screen is told there is none.
		Intent update = shadowOf(splash).getNextStartedActivity();
		assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
		assertEquals("1391", update.getStringExtra("resCode"));
		// The intents come off the queue in start order, update first and then main.
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		boolean statisticsSent = false;
		// toArray takes a snapshot under the list's lock, so the loop does not iterate while
		// another thread adds.
		for (String call : sent.toArray(new String[0])) {
			// |= lets any single recorded call satisfy the check.
			statisticsSent |= call.contains("foreground/getUserStatistical?rd=") && call.contains("\"push_logo\":\"device-7\"");
		}
		assertTrue(statisticsSent);
		// The device's identifier goes to the server, not to the log.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// String.valueOf turns a null message into text so contains does not throw.
			assertFalse(item.msg, String.valueOf(item.msg).contains("device-7"));
		}
	}

	@Test
	public void failedVersionCheckStillOpensMain() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppHost.toastWhileOffline(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)),
				splash.getString(R.string.checkver_fail));
		// The toast is checked inside toastWhileOffline; the splash must still finish and open
		// main afterwards.
		assertTrue(splash.isFinishing());
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void eachBottomButtonShowsItsTab() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Pairs of a bottom button and the tab it must show; btn1 comes last so the home tab is
		// shown again after the other two.
		int[][] buttonsAndTabs = { { R.id.psop_nav_btn2, R.id.fragment_goodstore },
				{ R.id.psop_nav_btn3, R.id.fragment_mycenter }, { R.id.psop_nav_btn1, R.id.fragment_homepage } };
		for (int[] pair : buttonsAndTabs) {
			((RadioButton) main.findViewById(pair[0])).performClick();
			for (int tab : new int[] { R.id.fragment_homepage, R.id.fragment_goodstore, R.id.fragment_mycenter }) {
				// For each pair, only the paired tab is visible and the other two are not.
				assertEquals(tab == pair[1], main.findViewById(tab).getVisibility() == View.VISIBLE);
			}
		}
	}
}
