// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

public abstract class AVRequestBase {
  protected AVRequestBase(AVRequestContext requestContext, RequestConfig requestConfig,
      ResponseHandler responseHandler) {
  }

  /**
   * No request engine in this build, so there is nothing to stop.
   */
  public void cancel() {
  }
}
