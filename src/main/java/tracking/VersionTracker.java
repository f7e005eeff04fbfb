/*
 * Tracks changes to a string that subclasses supply through readValue. Each refresh reads and
 * normalizes the value. If it is non-null and differs from the stored one, it updates the current
 * record's value, time and change count and appends an old/new entry to the history. isWithinLimit
 * checks the count against twenty, and restoreFrom reloads this key's state from a TrackingStore.
 */
package tracking;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 跟踪版本追踪记录
 */
public abstract class VersionTracker {

	/**
	 * Adding an eleventh entry drops the oldest, so refresh keeps history at ten or fewer.
	 */
	private final int maxHistory = 10;

	private final int threshold = 20;

	private TrackingRecord current;

	private List<TrackedEntry> history;

	// KEY
	private final String key;

	public VersionTracker(String key) {
		this.key = key;
	}

	/**
	 * 读取当前值
	 * 
	 * @return 返回当前值.
	 */
	public abstract String readValue();

	/**
	 * 进行版本刷新
	 * 
	 * @return 值有变化时返回true.
	 */
	public boolean refresh() {
		return recordChange();
	}

	public String getKey() {
		return key;
	}

	public boolean isWithinLimit() {
		TrackingRecord entry = current;
		// No record counts as within the limit; a count of 20 passes and 21 fails.
		return entry == null || entry.getCheckCount() <= threshold;
	}

	/**
	 * 如果当前值为空,或者和上次记录的值比较没有变化,则返回为FALSE. 记录版本追踪状态
	 * 
	 * @return 值有变化时返回true.
	 */
	private boolean recordChange() {
		boolean updated = false;
		TrackingRecord v = current;
		String previousVersion = v == null ? null : v.getTrackingValue();
		int changeCount = v == null ? 0 : v.getCheckCount();

		// 读取当前值
		String currentValue = readValue();
		// 标准化
		String currentVersion = normalize(currentValue);

		// A value that normalizes to null, such as blank, "0" or "Unknown", is never a change, and
		// the old record stays.
		if (currentVersion != null && !currentVersion.equals(previousVersion)) {
			// The count rises once per detected change, not per refresh, so the first non-null
			// value gives 1.
			changeCount++;

			if (v == null) {
				v = new TrackingRecord();
			}
			v.setTrackingValue(currentVersion);
			v.setLastCheckTimeStamp(System.currentTimeMillis());
			v.setCheckCount(changeCount);

			// 版本值变动,实体类
			TrackedEntry entry = new TrackedEntry();
			entry.setKey(key);
			entry.setOldValue(previousVersion);
			entry.setNewValue(currentVersion);
			entry.setTime(v.getLastCheckTimeStamp());

			if (history == null) {
				history = new ArrayList<TrackedEntry>(2);
			}
			history.add(entry);

			if (history.size() > maxHistory) {
				history.remove(0);
			}

			current = v;
			updated = true;
		}
		return updated;
	}

	public TrackingRecord getCurrent() {
		return current;
	}

	public void setCurrent(TrackingRecord current) {
		this.current = current;
	}

	public List<TrackedEntry> getHistory() {
		return history;
	}

	public void setHistory(List<TrackedEntry> history) {
		this.history = history;
	}

	/**
	 * 重置值的取值判断. 如果是空、"0"或"unknown"返回空.
	 * 
	 * @param version
	 *            字符串
	 * @return 返回正确字符串.
	 */
	public String normalize(String version) {
		// Example: "  Unknown " is trimmed and lower-cased with Locale.US to "unknown" and yields
		// null, while " 1.2 " yields "1.2".
		String result = null;
		if (version != null) {
			String string = version.trim();

			if (string.length() == 0) {
			} else if ("0".equals(string)) {
			} else if ("unknown".equals(string.toLowerCase(Locale.US))) {
			} else {
				result = string;
			}
		}
		return result;
	}

	/**
	 * 从TrackingStore中读取信息填充当前对象
	 * 
	 * @param store
	 *            .
	 */
	public void restoreFrom(TrackingStore store) {
		// Replaces current with the store's record for this key, or null if none. Matching entries
		// are appended to the existing history without trimming.
		TrackingRecord entry = store.getRecords().get(key);
		this.current = entry;

		List<TrackedEntry> trackedEntries = store.getEntries();
		if (trackedEntries != null && trackedEntries.size() > 0) {
			if (history == null) {
				history = new ArrayList<TrackedEntry>();
			}
			for (TrackedEntry trackedEntry : trackedEntries) {
				if (key.equals(trackedEntry.key)) {
					history.add(trackedEntry);
				}
			}
		}

	}

}
