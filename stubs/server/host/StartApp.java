/*
 * The host's part of starting the app (stands in for the device): starts the stand-in backend as the HTTP proxy,
 * launches the activity the manifest names as launcher in Robolectric, starts each activity the app asks for (an
 * install or uninstall goes to the installer stand-in, Installer),
 * lets the app run until its first screen after the launcher is shown, and prints that screen's visible texts.
 * Not named *Test, so the normal test run skips it; run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dredirect.output=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start().useAsProxy();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity splash = open(launch);
			Intent next = null;
			for (int i = 0; i < 300 && next == null; i++) {
				run(100);
				next = shadowOf(app).getNextStartedActivity();
				if (next != null && next.getComponent() == null) {
					// the installer's, or another system request (permissions): the device would show a dialog
					Installer.handle(next);
					next = null;
				}
			}
			if (next == null) {
				System.out.println("== still on " + splash.getClass().getSimpleName());
				if (ShadowToast.getLatestToast() != null)
					print(ShadowToast.getLatestToast().getView(), false);
				return;
			}
			Activity screen = open(next);
			for (int i = 0; i < 30; i++)
				run(100);
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView(), true);
		} finally {
			server.stop();
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets background work go on for a while and runs what it posted, the clock moving as much. */
	private static void run(long millis) throws InterruptedException {
		// Real time moves a fifth as fast as the looper clock here, so background threads get 20
		// ms for each 100 ms the app sees pass, unlike on a device.
		Thread.sleep(millis / 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Prints the texts of view and its children that are visible (and within the screen when onScreen). */
	private static void print(View view, boolean onScreen) {
		if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect()))
			return;
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), onScreen);
	}
}
