/*
 * Callback that receives a created order's number, name, integer total price and the qqNum value.
 */
package com.garletor.payment;

public interface OrderCallback {
    void onOrderCreated(String orderNum, String orderName, int totalPrice, String qqNum);
}
