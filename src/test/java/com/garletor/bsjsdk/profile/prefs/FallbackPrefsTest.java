/*
 * Checks where FallbackPrefs stores values: while a content provider is registered for the SDK
 * authority, values go there and stay out of the inner SharedPreferences file; when that authority
 * maps to null, they go into the file. The third test uses the provider directly through the
 * ContentResolver to show that the item URI returned by insert reaches only its own row for query,
 * update and delete.
 */
package com.garletor.bsjsdk.profile.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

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
	 * Opens the same named file that FallbackPrefs falls back to, so a test can see whether a key
	 * landed there.
	 */
	private SharedPreferences innerSharedPrefs() {
		return app.getSharedPreferences(SdkConstants.PrefsNames.innerPrefsName, Context.MODE_PRIVATE);
	}

	@Test
	public void storesInProviderWhenOneIsRegistered() {
		FallbackPrefs prefs = new FallbackPrefs();
		prefs.init(app);

		prefs.putInt("count", 1);
		// A second put on the same key overwrites the first, so the read returns 2, not 1.
		prefs.putInt("count", 2);
		prefs.putString("other", "x");
		assertEquals(2, prefs.getInt("count", 0));
		// The key is absent from the inner file, which shows the value went to the provider.
		assertFalse(innerSharedPrefs().contains("count"));

		// Removing one key leaves the other key's value readable.
		prefs.remove("count");
		assertFalse(prefs.contains("count"));
		assertEquals("x", prefs.getString("other", null));
	}

	@Test
	public void fallsBackToSharedPreferencesWithoutProvider() {
		// Mapping the authority to null removes the provider before init, so this instance has
		// only the file to write to.
		ShadowContentResolver.registerProviderInternal(SdkConstants.ProviderContract.authority, null);
		FallbackPrefs prefs = new FallbackPrefs();
		prefs.init(app);

		prefs.putBoolean("flag", true);
		assertTrue(prefs.getBoolean("flag", false));
		assertTrue(innerSharedPrefs().contains("flag"));
	}

	@Test
	public void providerItemUriReachesOnlyItsRow() {
		ContentResolver resolver = app.getContentResolver();
		Uri dir = SdkConstants.ProviderContract.contentUri;
		ContentValues a = new ContentValues();
		a.put(SdkConstants.ProviderContract.keyColumn, "a");
		Uri first = resolver.insert(dir, a);
		ContentValues b = new ContentValues();
		b.put(SdkConstants.ProviderContract.keyColumn, "b");
		Uri second = resolver.insert(dir, b);
		// parseId reads the trailing number of the returned URI; a positive value shows that
		// insert appended a row id.
		assertTrue(ContentUris.parseId(first) > 0);

		try (Cursor one = resolver.query(first, null, null, null, null)) {
			assertEquals(1, one.getCount());
		}
		ContentValues renamed = new ContentValues();
		renamed.put(SdkConstants.ProviderContract.keyColumn, "a2");
		// The update and the delete through row a's URI each return a count of 1, so neither
		// touches row b.
		assertEquals(1, resolver.update(first, renamed, null, null));
		assertEquals(1, resolver.delete(first, null, null));
		try (Cursor rest = resolver.query(dir, null, null, null, null)) {
			assertEquals(1, rest.getCount());
			rest.moveToFirst();
			// The only row left is b with its key unchanged, so renaming and deleting a left it
			// untouched.
			assertEquals("b", rest.getString(rest.getColumnIndex(SdkConstants.ProviderContract.keyColumn)));
		}
		// Row b's own URI still finds its row after row a is gone.
		try (Cursor other = resolver.query(second, null, null, null, null)) {
			assertEquals(1, other.getCount());
		}
	}
}
