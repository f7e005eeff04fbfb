/*
 * Mutable bean with getters and setters for the last value, a change count and a timestamp.
 * Nothing here updates the count or the time by itself, so callers must set all three together.
 */
package tracking;

/**
 * The last tracked value, how many times it changed and when it last changed.
 */
public class TrackingRecord {

	private String trackingValue;

	private int checkCount;

	private long lastCheckTimeStamp;

	public String getTrackingValue() {
		return trackingValue;
	}

	public void setTrackingValue(String trackingValue) {
		this.trackingValue = trackingValue;
	}

	public int getCheckCount() {
		return checkCount;
	}

	public void setCheckCount(int checkCount) {
		this.checkCount = checkCount;
	}

	public long getLastCheckTimeStamp() {
		return lastCheckTimeStamp;
	}

	public void setLastCheckTimeStamp(long lastCheckTimeStamp) {
		this.lastCheckTimeStamp = lastCheckTimeStamp;
	}
}
