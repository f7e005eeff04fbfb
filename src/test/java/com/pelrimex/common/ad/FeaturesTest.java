/*
 * Tests three activity features through small activities that add a feature before calling
 * super.onCreate. COMMON_TITLE wraps the activity's content under a title bar whose left button
 * goes back. COMMON_TAB keeps one toggle button checked and can launch a tab as its own activity
 * while finishing the current one. FLASH opens the next activity only after initialisation has
 * finished and its display time has passed.
 */
package com.pelrimex.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelrimex.common.activities.AbstractBaseActivity;
import com.pelrimex.common.activities.FlashBaseActivity;
import com.pelrimex.common.components.TabInfo;
import com.torlelia.tuiguang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {

	public static class NextActivity extends Activity {
	}

	public static class TitledActivity extends AbstractBaseActivity {
		View content;
		boolean backPressed;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The content view set after super.onCreate ends up inside the title feature's inner
			// container, which the first test checks.
			addFeature(FeatureType.COMMON_TITLE);
			super.onCreate(savedInstanceState);
			content = new TextView(this);
			setContentView(content);
			setTitle("Orders");
		}

		@Override
		public void onBackPressed() {
			// Back is recorded instead of finishing, so the test can see that the title bar's left
			// button calls onBackPressed.
			backPressed = true;
		}
	}

	public static class TabbedActivity extends AbstractBaseActivity {
		CommonTab tab;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			tab = (CommonTab) addFeature(FeatureType.COMMON_TAB);
			super.onCreate(savedInstanceState);
			tab.addTab(new TabInfo("Home", "home", NextActivity.class, false, false, null, null));
			// The "more" tab is the one that switchTo launches as a separate activity.
			tab.addTab(new TabInfo("More", "more", NextActivity.class, true, true, null, null));
		}
	}

	public static class SplashActivity extends FlashBaseActivity {
		volatile boolean done;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			((FlashFeature) addFeature(FeatureType.FLASH)).setDisplaySeconds(1);
			super.onCreate(savedInstanceState);
		}

		@Override
		public void initialize() {
			done = true;
		}

		@Override
		public boolean isInitDone() {
			return done;
		}

		@Override
		public Class<?> getNextActivityClass() {
			return NextActivity.class;
		}
	}

	@Test
	public void titleBarHoldsContentShowsTitleAndGoesBack() {
		TitledActivity a = Robolectric.buildActivity(TitledActivity.class).setup().get();

		ViewGroup inner = a.findViewById(R.id.commontitle_innerContainer);
		// The activity's own content becomes the first child of the title's inner container.
		assertSame(a.content, inner.getChildAt(0));
		assertEquals("Orders", ((TextView) a.findViewById(R.id.commontitle_txtTitle)).getText().toString());
		a.findViewById(R.id.commontitle_btnLeftBaseButton).performClick();
		assertTrue(a.backPressed);
	}

	@Test
	public void tabBarChecksOneTabAndLaunchesStandaloneTab() {
		TabbedActivity a = Robolectric.buildActivity(TabbedActivity.class).setup().get();
		ViewGroup buttons = a.findViewById(R.id.commontab_TabButtonContainer);
		assertEquals(2, buttons.getChildCount());

		a.tab.selectTab(0);
		a.tab.selectTabByName("more");
		// Selecting "more" by name unchecks tab 0, so only one toggle stays checked.
		assertFalse(((ToggleButton) a.tab.getButton(0)).isChecked());
		assertTrue(((ToggleButton) a.tab.getButton(1)).isChecked());

		a.tab.switchTo("more");
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(NextActivity.class.getName(), started.getComponent().getClassName());
		// Switching to the "more" tab also finishes the current activity.
		assertTrue(a.isFinishing());
	}

	@Test
	public void splashWaitsItsDisplayTimeThenOpensNextPage() throws Exception {
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Joining every InitThread makes sure initialize has run before done is checked.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof InitThread) {
				t.join();
			}
		}
		assertTrue(a.done);
		shadowOf(Looper.getMainLooper()).idle();
		// The init work is done, but the one-second display time has not yet passed, so nothing
		// has started.
		assertNull(shadowOf(a).getNextStartedActivity());

		// FlashFeature times the display with the wall clock
		Intent started = null;
		// The loop polls for up to 100 rounds of 50 ms, about five seconds. It sleeps for real
		// because FlashFeature times the display with the wall clock, then idles the looper so the
		// delayed start can run.
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			started = shadowOf(a).getNextStartedActivity();
		}
		assertEquals(NextActivity.class.getName(), started.getComponent().getClassName());
		// Opening the next page also finishes the splash activity.
		assertTrue(a.isFinishing());
	}
}
