/*
 * Removes values from a list key. Locally removeAll drops every element equal to any given value
 * from the state list, which starts empty, and the server receives a RemoveOp carrying the key and
 * the values.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.avos.avoscloud.ops.AVOperation;
import com.avos.avoscloud.ops.RemoveOp;

class RemoveOperation extends AVBaseObject.Operation {
  final AVBaseObject owner;
  final String key;
  final Collection values;

  RemoveOperation(AVBaseObject o, String k, Collection v) {
    o.super();
    this.owner = o;
    this.key = k;
    this.values = v;
  }

  @Override
  public Object createDefault() {
    return newList();
  }

  public List<Object> newList() {
    return new ArrayList<Object>();
  }

  @Override
  public AVOperation toOperation() {
    return new RemoveOp(key, values);
  }

  /**
   * removeAll drops every occurrence, so removing [a] from [a, b, a] leaves [b].
   */
  @Override
  public void apply(ObjectState ostate) {
    ((List) (ostate.value)).removeAll(values);
  }
}
