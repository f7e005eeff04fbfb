/*
 * getData returns T, so callers get the payload already typed as the MsgBaseT argument.
 */
package com.garletor.bean;

/**
 * Reply envelope with a typed data payload.
 */
public class MsgBaseT<T> extends MsgBase {
    private T data;

    public T getData() {
        return data;
    }
}
