/*
 * Recomputes the extra payment shown in ipayPayTV each time the balance checkbox changes, and
 * records payTimes and isPaystate on the activity.
 */
package com.garletor.activity;

import android.widget.CompoundButton;

import com.garletor.bean.MsgIncomeDetailData;

class BalanceCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final BalanceActivity activity;

    BalanceCheckedListener(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // For example, with the box checked, balance 30 and totalPrice 100, the shortfall is
            // 70, so the shown fee is (100 - 30) / 2.0 = 35 (formatted through df) and payTimes is
            // 1.
            if (activity.messageIncomDetail.getData().getBalance() - activity.totalPrice < 0.0) {
                double ipayFee = (activity.totalPrice - activity.messageIncomDetail.getData().getBalance()) / 2.0;
                activity.ipayPayTV.setText(String.valueOf(activity.df.format(ipayFee)) + "元人民币");
                activity.payTimes = 1;

            } else {
                activity.ipayPayTV.setText("0元人民币");
                // A payTimes of 0 marks that the balance covers everything and no extra
                // payment is needed.
                activity.payTimes = 0;
            }
            activity.isPaystate = true;
        } else {
            // When the box is unchecked, the balance is ignored: totalPrice 100 shows a fee of 50,
            // payTimes is 1 and isPaystate is false.
            double ipayFee = activity.totalPrice / 2.0;
            activity.ipayPayTV.setText(String.valueOf(activity.df.format(ipayFee)) + "元人民币");
            activity.payTimes = 1;
            activity.isPaystate = false;
        }
    }

}
