/*
 * Unchecked exception carrying a message, a cause or both; each constructor hands its arguments
 * straight to RuntimeException.
 */
package com.garletor.util;

/**
 * 代表不太可能发生而且不可恢复的运行时异常。
 */
public class AppRuntimeException extends RuntimeException {

  private static final long serialVersionUID = -1L;

  public AppRuntimeException(String msg) {
    super(msg);
  }

  public AppRuntimeException(Throwable th) {
    super(th);
  }

  public AppRuntimeException(String msg, Throwable th) {
    super(msg, th);
  }

}
