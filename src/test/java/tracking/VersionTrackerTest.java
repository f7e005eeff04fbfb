/*
 * Exercises VersionTracker through a subclass whose readValue returns a field the test sets. Each
 * refresh therefore sees a chosen value. The tests check change counting, the ten-entry history,
 * the limit after twenty changes, and continuing from a stored TrackingStore.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTrackerTest {

	/**
	 * Tracks under key "ver", the key by which restoreFrom picks the record and the history
	 * entries.
	 */
	private static class Tracker extends VersionTracker {
		String value;

		Tracker() {
			super("ver");
		}

		@Override
		public String readValue() {
			return value;
		}
	}

	@Test
	public void countsRealChangesKeepsTenNewestAndLimitsAtTwenty() {
		Tracker t = new Tracker();
		t.value = " 1 ";
		// " 1 " counts as a change and is stored trimmed as "1"; the same value again, or
		// "unknown", leaves it unchanged.
		assertTrue(t.refresh());
		assertFalse(t.refresh());
		t.value = "unknown";
		assertFalse(t.refresh());
		assertEquals("1", t.getCurrent().getTrackingValue());

		// Values 2 to 20 are 19 more changes, 20 in all, which is still within the limit; "21" is
		// the 21st change and exceeds it.
		for (int i = 2; i <= 20; i++) {
			t.value = "" + i;
			assertTrue(t.refresh());
		}
		assertTrue(t.isWithinLimit());
		t.value = "21";
		t.refresh();
		assertFalse(t.isWithinLimit());

		// Changes 1→2 through 20→21 make 20 entries, of which only the ten newest remain, so the
		// oldest kept is 11→12.
		assertEquals(10, t.getHistory().size());
		TrackedEntry oldest = t.getHistory().get(0);
		assertEquals("11", oldest.oldValue);
		assertEquals("12", oldest.newValue);
	}

	@Test
	public void restoreFromContinuesTheStoredRecord() {
		TrackingStore store = new TrackingStore();
		TrackingRecord record = new TrackingRecord();
		record.setTrackingValue("3.0");
		// A count of 20 is already at the limit, so one more change after restoring puts the
		// tracker past it.
		record.setCheckCount(20);
		store.getRecords().put("ver", record);
		TrackedEntry mine = new TrackedEntry();
		mine.setKey("ver");
		TrackedEntry other = new TrackedEntry();
		other.setKey("channel");
		store.getEntries().add(mine);
		store.getEntries().add(other);

		// Only the entry keyed "ver" is restored, so the new 3.0→3.1 change becomes the second
		// history entry.
		Tracker t = new Tracker();
		t.restoreFrom(store);
		t.value = "3.0";
		assertFalse(t.refresh());
		t.value = "3.1";
		assertTrue(t.refresh());

		assertFalse(t.isWithinLimit());
		assertEquals(2, t.getHistory().size());
		assertEquals("3.0", t.getHistory().get(1).oldValue);
	}
}
