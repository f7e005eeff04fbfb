/*
 * Maps two origins to codes 1 and 2. fromCode reverses getCode and returns null for any other
 * code, such as 3.
 */
package tracking;

public enum Origin implements CodedValue {

	LEGIT(1),

	ALIEN(2);

	private final int code;

	private Origin(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}

	public static Origin fromCode(int code) {
		Origin result;
		switch (code) {
		case 1:
			result = LEGIT;
			break;
		case 2:
			result = ALIEN;
			break;
		default:
			result = null;
			break;
		}
		return result;
	}

}
