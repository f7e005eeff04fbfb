/*
 * Follows the same flow as IndianaDetailClickListener: opens IndianaActivity for a lottery row,
 * passing the item under the key indiana.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class IndianaDetailOpenListener implements View.OnClickListener {
    final WillLotteryActivity.LotteryAdapter outer;
    private final int position;

    IndianaDetailOpenListener(WillLotteryActivity.LotteryAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(outer.activity,IndianaActivity.class);
        Bundle bundle = new Bundle();
        // Writing the list activity's systemTime into the item before serializing lets the detail
        // screen read it; the list entry itself keeps the new value.
        outer.activity.indianaList.get(position).setSystemTime(outer.activity.systemTime);
        bundle.putSerializable("indiana", outer.activity.indianaList.get(position));
        intent.putExtras(bundle);
        outer.activity.startActivity(intent);
    }
}
