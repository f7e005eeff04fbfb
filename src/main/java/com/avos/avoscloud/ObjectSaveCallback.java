package com.avos.avoscloud;

/**
 * On completion, casts the object to AVData and passes it to AVData.update with true, ignoring the
 * error. An object that is not an AVData makes the cast throw.
 */
final class ObjectSaveCallback extends ArObjectCallback<AVBaseObject> {
  @Override
  public void onDone(AVBaseObject object, AVException e) {
    AVData.update((AVData) object, true);
  }
}
