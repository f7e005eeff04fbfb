/*
 * FallbackPrefs keeps values in a content provider when one is registered for
 * SdkConstants.ProviderContract.authority, and otherwise in the private SharedPreferences file
 * innerPrefsName. Both tests tell the two stores apart by reading that file directly.
 */
package com.garletor.bsjsdk.profile.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.garletor.bsjsdk.profile.SdkConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class FallbackPrefsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * This reads the fallback file directly, bypassing FallbackPrefs, to show where a value
	 * actually landed.
	 */
	private SharedPreferences innerSharedPrefs() {
		return app.getSharedPreferences(SdkConstants.PrefsNames.innerPrefsName, Context.MODE_PRIVATE);
	}

	@Test
	public void storesInProviderWhenOneIsRegistered() {
		FallbackPrefs prefs = new FallbackPrefs();
		prefs.init(app);

		prefs.putInt("count", 1);
		prefs.putInt("count", 2);
		prefs.putString("other", "x");
		assertEquals(2, prefs.getInt("count", 0));
		// Because the key is absent from the fallback file, the value of 2 must have come from the
		// provider.
		assertFalse(innerSharedPrefs().contains("count"));

		prefs.remove("count");
		assertFalse(prefs.contains("count"));
		// remove drops only its own key, so "other" keeps its value.
		assertEquals("x", prefs.getString("other", null));
	}

	@Test
	public void fallsBackToSharedPreferencesWithoutProvider() {
		// Registering null for the authority removes the provider, so init has to choose the
		// SharedPreferences path.
		ShadowContentResolver.registerProviderInternal(SdkConstants.ProviderContract.authority, null);
		FallbackPrefs prefs = new FallbackPrefs();
		prefs.init(app);

		prefs.putBoolean("flag", true);
		assertTrue(prefs.getBoolean("flag", false));
		assertTrue(innerSharedPrefs().contains("flag"));
	}
}
