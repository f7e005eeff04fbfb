/*
 * Mutable record of one change: the key, its values before and after as strings, and a time. The
 * fields have no getters, so only code in this package can read them.
 */
package tracking;

/**
 * One change of a tracked value.
 */
public class TrackedEntry {

	String key;

	String oldValue;

	String newValue;

	long time;

	public void setKey(String key) {
		this.key = key;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
