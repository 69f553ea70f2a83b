package com.elvalia.firstbiggroup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its launcher would, in Robolectric: creates SplashActivity, lets its looper
 * run past the splash, creates each activity that gets started, then writes a picture of the
 * screen it lands on to target/screen.png and prints that screen's visible texts. Run it with
 * the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		AppHost.startServer();
		Activity landed = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		settle();
		Deque<Intent> pending = new ArrayDeque<Intent>();
		startedBy(landed, pending);
		while (!pending.isEmpty()) {
			Intent next = pending.poll();
			Class<? extends Activity> target = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(target, next).setup().visible().get();
			System.out.println("started " + target.getSimpleName());
			settle();
			if (!activity.isFinishing()) {
				landed = activity;
			}
			startedBy(activity, pending);
		}
		View decor = landed.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("landed on " + landed.getClass().getSimpleName() + ", picture in target/screen.png");
		printTexts(decor);
		System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** Queues the activities that the given one started, in the order it started them. */
	private static void startedBy(Activity activity, Deque<Intent> pending) {
		Deque<Intent> newestFirst = new ArrayDeque<Intent>();
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
			newestFirst.push(i);
		}
		pending.addAll(newestFirst);
	}

	/** Lets answers from the server arrive for three seconds. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	private static void printTexts(View view) {
		if (!view.isShown() || view.getHeight() == 0) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
