package com.avos.avoscloud;

import com.avos.avoscloud.ops.AVOperation;

/**
 * Replaces a key's value. apply overwrites the local state with the stored value, the default is
 * null, and a SetOp carries the key and the value to the server.
 */
class SetOperation extends AVBaseObject.Operation<Object> {
  final AVBaseObject owner;
  final String key;
  final Object value;

  SetOperation(AVBaseObject o, String k, Object v) {
    o.super();
    this.owner = o;
    this.key = k;
    this.value = v;
  }

  @Override
  public AVOperation toOperation() {
    return new com.avos.avoscloud.ops.SetOp(key, value);
  }

  @Override
  public void apply(ObjectState<Object> ostate) {
    ostate.value = value;
  }

  @Override
  public Object createDefault() {
    return null;
  }
}
