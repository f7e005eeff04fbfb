// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

class ObjectUtils {
  static boolean isBlank(String s) {
    return s == null || s.trim().length() == 0;
  }

  static Object toReference(AVBaseObject obj) {
    Map<String, Object> ref = new HashMap<String, Object>();
    ref.put("__type", "Pointer");
    ref.put("className", obj.getClass().getSimpleName());
    ref.put("objectId", obj.getObjectId());
    return ref;
  }
}
