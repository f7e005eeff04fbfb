/*
 * Updates the balance payment screen when its toggle changes: it shows an amount in yuan and sets
 * BalanceActivity's payTimes and isPaystate from the balance and totalPrice.
 */
package com.garletor.activity;

import android.widget.CompoundButton;

class BalanceCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    BalanceCheckedListener2(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Checked with a shortfall: balance 30 and totalPrice 100 show (100 - 30) / 2.0 = 35,
            // and isPaystate is true.
            if (activity.messageIncomDetail.getData().getBalance() - activity.totalPrice < 0) {
                double money = (activity.totalPrice - activity.messageIncomDetail.getData().getBalance()) / 2.0;
                activity.ipayPayTV.setText(activity.df.format(money) + "元人民币");
                activity.payTimes = 1;
                activity.isPaystate = true;
            } else {
                // When the balance covers the price, half of totalPrice is shown and isPaystate is
                // false.
                double money = activity.totalPrice / 2.0;
                activity.ipayPayTV.setText(activity.df.format(money) + "元人民币");
                activity.payTimes = 1;
                activity.isPaystate = false;
            }
        } else {
            // Unchecked resets the shown amount to zero and payTimes to 0.
            activity.ipayPayTV.setText("0元人民币");
            activity.isPaystate = true;
            activity.payTimes = 0;
        }
    }

    final BalanceActivity activity;
}
