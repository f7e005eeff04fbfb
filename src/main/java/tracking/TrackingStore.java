/*
 * Holds a map of records by key and a list of entries. The getters return the live collections, so
 * callers add and remove through them directly.
 */
package tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saved tracking state: the record of each key and the changes seen.
 */
public class TrackingStore {

	private final Map<String, TrackingRecord> records = new HashMap<String, TrackingRecord>();

	private final List<TrackedEntry> entries = new ArrayList<TrackedEntry>();

	public Map<String, TrackingRecord> getRecords() {
		return records;
	}

	public List<TrackedEntry> getEntries() {
		return entries;
	}
}
