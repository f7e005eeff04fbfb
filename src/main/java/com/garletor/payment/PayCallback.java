/*
 * Payment result callback with separate success and failure calls and no details passed to either.
 */
package com.garletor.payment;

public interface PayCallback {
    void onSuccess();

    void onFailure();
}
