/*
 * Dialog button handler for OrderActivity that closes the dialog and then requests the merchant
 * order for activity.orderId.
 */
package com.garletor.activity;

import android.app.AlertDialog;
import android.view.View;

import com.torlelia.tuiguang.common.ServerApi;

class OrderDialogClickListener implements View.OnClickListener {
    OrderDialogClickListener(OrderActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // orderId is read at click time, not when the listener is built.
        ServerApi.fetchMerchantOrder(activity.getApplicationContext(), activity, activity.orderId);
    }

    final OrderActivity activity;
    private final AlertDialog dialog;
}
