/*
 * Queues an append to a list-valued key of its owning object. toOperation turns it into the
 * operation sent to the server, while apply changes the local state's collection, which
 * createDefault starts as an empty list. The unique flag chooses between a plain append and an
 * append-if-absent, and it does so in both paths.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;

import com.avos.avoscloud.ops.AVOperation;

class AddOperation extends AVBaseObject.Operation {
  final AVBaseObject owner;
  final Object value;
  final boolean unique;
  final String key;

  AddOperation(AVBaseObject o, Object val, boolean unique, String k) {
    o.super();
    this.owner = o;
    this.value = val;
    this.unique = unique;
    this.key = k;
  }

  @Override
  public Object createDefault() {
    return newList();
  }

  @Override
  public AVOperation toOperation() {
    Object value = this.value;
    // A nested object is sent as a reference rather than in full, but the local apply still adds
    // the object itself.
    if (value instanceof AVBaseObject) value = ObjectUtils.toReference((AVBaseObject) value);

    return unique ? new com.avos.avoscloud.ops.AddUniqueOp(key, value) : new com.avos.avoscloud.ops.AddOp(
        key, value);
  }

  @Override
  public void apply(ObjectState ostate) {
    if (unique) {
      // Uniqueness relies on the collection's contains, so equals decides what counts as a
      // duplicate.
      if (!((Collection) ostate.value).contains(value)) {
        ((Collection) ostate.value).add(value);
      }
    } else {
      ((Collection) ostate.value).add(value);
    }
  }

  public Collection<Object> newList() {
    return new ArrayList<Object>();
  }
}
