/*
 * Drives the app's screens under Robolectric for end-to-end tests. As a JUnit rule it starts a
 * StandInServer before each test and makes it the proxy for the app's HTTP requests. The static
 * helpers move time forward, poll for conditions, follow the activities the app starts, and read
 * or click views and toasts. All waiting goes through run, which sleeps the real thread briefly so
 * AsyncTask workers can progress, then idles the paused main looper so callbacks posted by that
 * work are delivered. after() lets outstanding requests finish before it stops the server, and it
 * clears static state that would otherwise carry into the next test in the same process.
 */
package com.garletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garletor.loading.PayConfig;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import host.Installer;

/** A test's stand-in server as the app's proxy, and the steps that drive the app's screens. */
public class AppDriver extends ExternalResource {

	/**
	 * A new server is created for each test. Tests read the state it records, such as smsCodes,
	 * and may call useAsProxy again to route requests back to it after offline().
	 */
	public StandInServer server;

	/** Records what a request hands its callback on the main thread. */
	public static class Answer implements HttpCallbacks.HttpCallback {
		/**
		 * await treats a non-null value here as delivery, so a response whose result is null does
		 * not end the wait.
		 */
		public Object result;
		/**
		 * Holds the request code of whichever callback came last, response or error.
		 */
		public int code;
		public boolean failed;
		public int errorCode;

		@Override
		public void onResponse(int code, Object result, boolean fromCache) {
			this.code = code;
			this.result = result;
		}

		@Override
		public void onError(int code, int errorCode) {
			this.code = code;
			this.errorCode = errorCode;
			// On the error path result stays null, so this flag is what ends await.
			failed = true;
		}

		/** Runs until the request has delivered. */
		public Answer await() throws Exception {
			// Polls through AppDriver.await, so the test fails after 1000 steps of run(50) if
			// nothing is delivered.
			AppDriver.await(() -> result != null || failed);
			return this;
		}
	}

	@Override
	protected void before() throws IOException {
		// The server is made the proxy before any screen is built, so every request the test
		// triggers reaches it.
		server = StandInServer.start().useAsProxy();
	}

	@Override
	protected void after() {
		try {
			settle(); // a request left running would reach the next test's server, or none
		} catch (Exception e) {
			// Wrapped because after() cannot throw checked exceptions; a failing settle still
			// fails the test.
			throw new IllegalStateException(e);
		}
		server.stop();
		// This static field outlives the test, so it is cleared to stop a key set in one test from
		// being seen by the next.
		PayConfig.publicKey = null;
	}

	/** Points the app's proxy setting at a closed port, so that its requests fail as with no network. */
	public static void offline() throws IOException {
		// Binding port 0 takes a free port from the OS. Closing the socket when the try ends
		// leaves that port with no listener, so connections made through the proxy are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	/** Lets background requests finish and the main looper run, the clock moving by millis in all. */
	public static void run(long millis) throws InterruptedException {
		// Each step sleeps 10 ms of real time for worker threads, then advances the main looper by
		// 50 ms. For example, run(500) takes 10 steps: 500 ms of looper time and about 100 ms of
		// wall time. A millis that is not a multiple of 50 rounds up, so run(120) runs 3 steps.
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs until the condition holds, 1000 steps at most; fails when it never does. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// The condition is checked before each step, so one that already holds costs no time. met
		// keeps the last result, so the assert reports a timeout after at most 50 s of looper
		// time.
		boolean met = false;
		for (int i = 0; i < 1000 && !(met = condition.call()); i++)
			run(50);
		assertTrue("the awaited condition never held", met);
	}

	/** Runs until the app's requests (AsyncTasks) have all been answered, e.g. those the home tabs send. */
	public static void settle() throws Exception {
		// The cast relies on AsyncTask's shared pool being a ThreadPoolExecutor, whose active
		// count and queue show the work still pending.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Running first gives requests that are posted from the looper a chance to reach the pool
		// before it is checked for idleness.
		run(100);
		await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		// Runs again so that callbacks the last tasks posted back to the main thread are
		// delivered.
		run(100);
	}

	/** Starts the splash and returns the next activity it starts within 5 s, or null. */
	public static Intent fromSplash() throws InterruptedException {
		// setup() takes the splash through create, start and resume.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = null;
		// The loop allows up to 100 steps of 50 ms. nextScreen consumes every intent it passes
		// over, including permission requests.
		for (int i = 0; i < 100 && next == null; i++) {
			run(50);
			next = nextScreen();
		}
		return next;
	}

	/** The next activity the app started, passing over system requests (permissions). */
	public static Intent nextScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// getNextStartedActivity removes each intent it returns. The intents without a component
		// that are skipped here are therefore gone for later calls, as is the one returned.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;)
			if (next.getComponent() != null)
				return next;
		return null;
	}

	/** Shows the next activity the app started, which must be of that type. */
	public static <T extends Activity> T open(Class<T> type) {
		Intent next = nextScreen();
		// Comparing the class name (or null) gives a failure message that names the wrong or
		// missing screen, instead of a NullPointerException.
		assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The home screen the splash opens once the guide of this version has been seen. */
	public static ActivityController<HomeTabActivity> home() throws InterruptedException {
		// With this version stored, the splash is expected to go straight to HomeTabActivity, as
		// asserted below. It has to be written before the splash runs.
		InfoPrefs.putString(RuntimeEnvironment.getApplication(), "version", "1.0");
		Intent next = fromSplash();
		assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class, next).setup();
		// Lets the home tabs send their first requests and bind their views before the caller
		// touches them.
		run(500);
		return home;
	}

	/** The catalog's sample user (stubs/server/catalog.json). */
	public static final String MOBILE = "13800138000", PASSWORD = "abc12345";

	/** Logs in through BenLoginActivity as a user types it; returns the screen once the answer is handled. */
	public static BenLoginActivity login(String mobile, String password) throws Exception {
		BenLoginActivity login = Robolectric.buildActivity(BenLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.et_verify)).setText(password);
		// Reset so that the wait below sees only a toast caused by this click.
		ShadowToast.reset();
		login.findViewById(R.id.btn_next).performClick();
		// A finishing screen means the login went through. A toast covers both failures and the
		// success message, whichever comes first.
		await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		return login;
	}

	/** Logs in as the catalog's sample user. */
	public static void login() throws Exception {
		login(MOBILE, PASSWORD);
		assertEquals("登录成功", toast());
	}

	/** Starts the next activity the app starts, which must be of that type. */
	public static <T extends Activity> T next(Class<T> type) throws Exception {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda store the intent it found, because a local
		// captured by a lambda must be effectively final.
		await(() -> (next[0] = nextScreen()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** Clicks the screen's view and returns the toast it leads to, once shown. */
	public static String click(Activity screen, int id) throws Exception {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		return toast();
	}

	/** The home screen's tab of that type. */
	public static <T extends Fragment> T tab(HomeTabActivity home, Class<T> type) {
		// Returns the first attached fragment of the type, or null when none is attached yet.
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		return null;
	}

	/** Runs until the app starts an install or uninstall and hands it to the installer stand-in (other system requests pass). */
	public static void installer() throws Exception {
		// Each poll drains the started activities and hands each one to Installer.handle until it
		// reports an install or uninstall. Intents ahead of that one are consumed either way.
		boolean[] done = { false };
		await(() -> {
			for (Intent next; !done[0] && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				done[0] = Installer.handle(next);
			return done[0];
		});
		assertTrue("no install or uninstall was started", done[0]);
		// Gives the app time to react to the package change.
		run(200);
	}

	/** The content of the popup window the app showed last (a share board). */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The text of a TextView in the view. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of a TextView of the screen. */
	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Types the text into an EditText of the screen, as a user does. */
	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Whether a loading tip (正在加载…) is shown in the view. */
	public static boolean loading(View root) {
		// Only a shown TextView whose text equals R.string.tip_loading counts. isShown also
		// requires every ancestor to be visible, so a tip inside a hidden parent does not count.
		if (root instanceof TextView && root.isShown()
				&& ((TextView) root).getText().toString().equals(root.getContext().getString(R.string.tip_loading)))
			return true;
		// Recurses depth first into the children. A view that is not a ViewGroup ends the loop
		// immediately.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			if (loading(((ViewGroup) root).getChildAt(i)))
				return true;
		return false;
	}

	/** The text of the app's latest toast (AppUtils.showToast). */
	public static String toast() {
		// Expects the latest toast to carry a view holding R.id.text. ShadowToast keeps that toast
		// until it is reset.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}
}
