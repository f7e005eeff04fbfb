// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

/**
 * The local state of one field that an AVBaseObject.Operation is applied to.
 */
public class ObjectState<T> {
  public T value;
  public boolean changed;
  public String objectId;
}
