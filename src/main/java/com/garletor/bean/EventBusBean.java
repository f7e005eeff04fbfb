/*
 * A message string fixed at construction and read back through getMsg. No setter exists, and null
 * is stored as given.
 */
package com.garletor.bean;

public class EventBusBean {
    
    private String mMsg;
    
    public EventBusBean(String msg) {
        mMsg = msg;
    }
    
    public String getMsg() {
        return mMsg;
    }
    
    @Override
    public String toString() {
        return "EventBus [mMsg=" + mMsg + "]";
    }
    
}
