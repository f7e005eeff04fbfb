/*
 * Maps the payment radio group to PayCheckActivity.payType: the alipay button sets 3 and the wx
 * button sets 2.
 */
package com.garletor.activity;

import android.widget.RadioGroup;

import com.torlelia.tuiguang.R;

class PayCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    PayCheckedChangeListener(PayCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.alipay_check) {
            activity.payType = 3;
        } else if (checkedId == R.id.wx_check) {
            // Any other checked id, including -1 when the group is cleared, leaves payType as it
            // was.
            activity.payType = 2;
        }
    }

    final PayCheckActivity activity;
}
