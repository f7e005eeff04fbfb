/*
 * Contract for a payment provider. It covers setup calls (attach, init, configure, bind) and three
 * ways to start a payment that differ by how the result comes back: IPayResult with a parameter
 * map, PayCallback, or OrderCallback. The remaining calls manage size, state, values and teardown
 * through unbind and release.
 */
package com.garletor.payment;

import android.app.Activity;
import android.content.Context;

import com.garletor.pay.IPayResult;

import java.util.Map;

public interface PaymentService {
    void attach(Activity activity);
    void payWithParams(Activity activity, Map<String, String> params, IPayResult callback);

    void payWithCallback(Activity activity, PayCallback callback);

    void payWithOrder(Activity activity, OrderCallback orderCallback);

    void init();

    void bind(Context context);
    void unbind(Context context);
    void updatePageSize(int width, int height);
    void refresh();
    void reset();
    void setEnabled(Boolean enabled);
    void configure(Context context, boolean eisu);
    void putValue(String key, String value);
    void release();
}
