// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

public abstract class AVRequestBase {
  protected final AVRequestContext requestContext;
  protected final RequestConfig requestConfig;
  protected final ResponseHandler responseHandler;
  protected volatile boolean cancelled;

  protected AVRequestBase(AVRequestContext requestContext, RequestConfig requestConfig,
      ResponseHandler responseHandler) {
    this.requestContext = requestContext;
    this.requestConfig = requestConfig;
    this.responseHandler = responseHandler;
  }

  public void cancel() {
    cancelled = true;
  }
}
