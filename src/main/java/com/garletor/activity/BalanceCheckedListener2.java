package com.garletor.activity;

import android.widget.CompoundButton;

/**
 * Toggle for paying with balance; it shows the payment amount and sets the activity's state flags.
 */
class BalanceCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    BalanceCheckedListener2(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // When the balance is short, only the shortfall is shown: total 30 and balance 10 give
            // 20 / 2.0 = 10.
            if (activity.balanceInfo.getData().getBalance() - activity.totalCount < 0) {
                double money = (activity.totalCount - activity.balanceInfo.getData().getBalance()) / 2.0;
                activity.ipayMoneyText.setText(activity.priceFormat.format(money) + "元人民币");
                activity.pendingCount = 1;
                activity.useBalance = true;
            } else {
                // When the balance covers the total, half the total is shown, e.g. 30 gives 15.
                double money = activity.totalCount / 2.0;
                activity.ipayMoneyText.setText(activity.priceFormat.format(money) + "元人民币");
                activity.pendingCount = 1;
                activity.useBalance = false;
            }
        } else {
            // Unchecked shows zero and clears the pending count.
            activity.ipayMoneyText.setText("0元人民币");
            activity.useBalance = true;
            activity.pendingCount = 0;
        }
    }

    final BalanceActivity activity;
}
