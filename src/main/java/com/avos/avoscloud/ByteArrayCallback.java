package com.avos.avoscloud;

/**
 * ByteArray callback
 */
public abstract class ByteArrayCallback extends BaseCallback<byte[]> {
  /**
   * Passes the byte array on unchanged; it may be null when there is an error.
   */
  final void invokeDone(byte[] t, AVException e) {
    onDone(t, e);
  }

  @Override
  void internalDone0(byte[] t, AVException e) {
    invokeDone(t, e);
  }

  public abstract void onDone(byte[] bytes, AVException avException);
}
