/*
 * Reports whether the device's active network is available, and treats a failed lookup as
 * available.
 */
package com.e.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
	public static boolean isNetworkAvailable(Context c) {
		boolean value = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo aNet = connectivity.getActiveNetworkInfo();
			// With no active network the result stays false.
			if (aNet != null) {
				value = aNet.isAvailable();
			}
		}catch(Exception ex) {
			ex.printStackTrace();
			// An error during the lookup counts as connected, so callers still go ahead.
			value = true;
		}
		return value;
	}

}
