/*
 * Opens IndianaActivity for a lottery list row, handing over the item with the list screen's
 * systemTime stamped onto it.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class IndianaDetailClickListener implements View.OnClickListener {
    final WillLotteryActivity.LotteryAdapter outer;
    private final int position;

    IndianaDetailClickListener(WillLotteryActivity.LotteryAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(outer.activity,IndianaActivity.class);
        Bundle bundle = new Bundle();
        // The stamp must come before putSerializable so that the extra carries the time; it also
        // changes the item held in indianaList.
        outer.activity.indianaList.get(position).setSystemTime(outer.activity.systemTime);
        bundle.putSerializable("indiana", outer.activity.indianaList.get(position));
        intent.putExtras(bundle);
        outer.activity.startActivity(intent);

    }
}
