/*
 * Single-method listener that receives a list of peer id strings.
 */
package com.avos.avoscloud;

import java.util.List;

public interface StringListListener {
  void onListReceived(List<String> peerIds);
}
