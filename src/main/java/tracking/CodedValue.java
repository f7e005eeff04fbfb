/*
 * Implemented by types that expose an int code through getCode.
 */
package tracking;

/**
 * A value that has a numeric code.
 */
public interface CodedValue {
	int getCode();
}
