// Stand-in for xUtils 3 (org.xutils.common.util.DensityUtil): dp to pixels on this screen.
package org.xutils.common.util;

import android.content.res.Resources;

public class DensityUtil {
	public static int dip2px(float dpValue) {
		return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
