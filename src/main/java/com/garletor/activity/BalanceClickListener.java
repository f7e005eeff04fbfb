/*
 * Confirms checkout from the balance screen: it shows the loading tip, removes the tip's click
 * listener, submits the activity's order list with its pay state and pay count through ServerApi,
 * and then hides the confirm dialog.
 */
package com.garletor.activity;

import android.view.View;

import com.garletor.dialog.MessageDialog;
import com.torlelia.tuiguang.common.ServerApi;

class BalanceClickListener implements View.OnClickListener {
    final BalanceActivity activity;
    private final MessageDialog dialogHelper;

    BalanceClickListener(BalanceActivity activity, MessageDialog dialogHelper) {
        this.activity = activity;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadingHelper.showTip();
        this.activity.loadingHelper.clearClickListener();
        ServerApi.submitOrder(this.activity, this.activity, this.activity.orderList, this.activity.isPaystate, this.activity.payTimes);
        dialogHelper.hideDialog();
    }
}
