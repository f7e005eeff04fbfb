// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AVLogger {
  static final Log errorLogger = LogFactory.getLog("AVOSCloud.error");
  static final Log infoLogger = LogFactory.getLog("AVOSCloud.info");

  static class DebugLog {
    static void print(String msg) {
      infoLogger.debug(msg);
    }
  }

  static class ErrorLog {
    static void print(String msg) {
      errorLogger.error(msg);
    }

    static void printException(String msg, Exception e) {
      errorLogger.error(msg, e);
    }
  }
}
