// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

import android.content.Context;

class AppContext {
  static String applicationId;
  static Context applicationContext;
  static boolean debugLogEnabled;
  static int networkTimeout = 15000;

  static boolean isDebugLogEnabled() {
    return debugLogEnabled;
  }

  static int getNetworkTimeout() {
    return networkTimeout;
  }
}
