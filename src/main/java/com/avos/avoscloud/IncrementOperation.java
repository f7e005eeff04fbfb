/*
 * Adds a number to a key. Locally the value starts at 0L and grows by the amount, and the server
 * receives an IncrementOp carrying the key and the amount.
 */
package com.avos.avoscloud;

import com.avos.avoscloud.ops.AVOperation;

class IncrementOperation extends AVBaseObject.Operation {
  final AVBaseObject owner;
  final String key;
  final Number amount;

  IncrementOperation(AVBaseObject o, String k, Number n) {
    o.super();
    this.owner = o;
    this.key = k;
    this.amount = n;
  }

  @Override
  public Object createDefault() {
    return zero();
  }

  public Number zero() {
    return 0L;
  }

  @Override
  public AVOperation toOperation() {
    return new com.avos.avoscloud.ops.IncrementOp(key, amount);
  }

  @Override
  public void apply(ObjectState ostate) {
    // Both operands are truncated to long, so an amount of 1.7 added to 5 gives 6, and the result
    // is stored as a Long.
    ostate.value = ((Number) (ostate.value)).longValue() + amount.longValue();
  }
}
