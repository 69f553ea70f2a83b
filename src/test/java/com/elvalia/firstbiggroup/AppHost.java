package com.elvalia.firstbiggroup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/** What the tests need of the host: the stub server, a main looper that runs, and the real TabHost. */
public final class AppHost {
	private static Process server;
	private static final ProxySelector ONLINE = ProxySelector.getDefault();
	/** Sends every connection to a closed port, as when the server cannot be reached. */
	private static final ProxySelector OFFLINE = new ProxySelector() {
		@Override
		public List<Proxy> select(URI uri) {
			return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
		}

		@Override
		public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		}
	};

	private AppHost() {
	}

	/** Starts stubs/server/server.py on 127.0.0.1:31415 unless something answers there already. */
	public static synchronized void startServer() throws Exception {
		if (serverAnswers()) {
			return;
		}
		server = new ProcessBuilder("python3", "stubs/server/server.py").redirectErrorStream(true)
				.redirectOutput(new File("target/stub-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				server.destroy();
			}
		});
		for (int i = 0; i < 100 && !serverAnswers(); i++) {
			Thread.sleep(100);
		}
	}

	/** Does the action with the server out of reach, then waits for the toast that it brings. */
	public static void toastWhileOffline(Runnable action, String toast) throws Exception {
		ProxySelector.setDefault(OFFLINE);
		try {
			action.run();
			waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ProxySelector.setDefault(ONLINE);
		}
	}

	private static boolean serverAnswers() {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress("127.0.0.1", 31415), 200);
			socket.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 10_000_000_000L;
		while (!condition.call()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** The product names of a list's rows, header and footer left out. */
	public static List<String> rowNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Map) {
				names.add((String) ((Map<?, ?>) item).get("content_name_tv"));
			}
		}
		return names;
	}

	/** Restores the real TabHost in place of Robolectric's stand-in. */
	@Implements(TabHost.class)
	public static class ShadowRealTabHost extends ShadowViewGroup {
	}

	/** Restores the real TabHost.TabSpec. */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}
}
