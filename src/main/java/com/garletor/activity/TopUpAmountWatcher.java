/*
 * Mirrors the top-up amount field into the amount label and the coin label, at two coins per yuan,
 * and blocks a lone leading zero.
 */
package com.garletor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TopUpAmountWatcher implements TextWatcher {
    final TopUpActivity activity;

    TopUpAmountWatcher(TopUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            // Integer.valueOf throws for text it cannot parse, such as a value beyond the int
            // range; for example, 50 gives 50元 and, after pointFormat, 100 coins.
            this.activity.selectedAmount = Integer.valueOf(s.toString());
            this.activity.nowMoneyText.setText(new StringBuilder(String.valueOf(s.toString())).append("元").toString());
            this.activity.coinText.setText(new StringBuilder(String.valueOf(this.activity.pointFormat.format(this.activity.selectedAmount * 2))).append("平台币").toString());
        } else {
            this.activity.selectedAmount = 0;
            this.activity.nowMoneyText.setText("0元");
            this.activity.coinText.setText("0平台币");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String price = s.toString();
        // no leading zero
        if (s.toString().length() == 1 && price.equals("0")) {
            // Clearing the field fires onTextChanged again with empty text, which resets the
            // amount and both labels to zero.
            s.clear();
        }
    }
}
