/*
 * Single-method callback that hands one String result to its receiver.
 */
package com.garletor.ui;

public interface StringCallback {
    public void onResult(String value);
}
