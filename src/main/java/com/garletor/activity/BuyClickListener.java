/*
 * Handles the buy button on a lottery list row: if the item passes the remaining-count check it
 * opens the shopping cart and records the item as an order with its formatted single price,
 * otherwise it shows a toast.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

import com.garletor.util.IndianaOrderRecorder;
import com.torlelia.tuiguang.common.util.AppUtils;

class BuyClickListener implements View.OnClickListener {
    final WillLotteryActivity.LotteryAdapter outer;
    private final int position;

    BuyClickListener(WillLotteryActivity.LotteryAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Example: getTotalPrice 100 and getSurplusPeople 40 give 60, so the cart opens; equal
        // values give 0 and take the toast path.
        if(outer.activity.indianaList.get(position).getTotalPrice()- outer.activity.indianaList.get(position).getSurplusPeople()>0){
            Intent intent = new Intent(outer.activity,ShoppingCartActivity.class);
            outer.activity.startActivity(intent);
            IndianaOrderRecorder.saveOrder(outer.activity.indianaList.get(position), String.valueOf(outer.activity.priceFormat.format(outer.activity.indianaList.get(position).getSinglePrice())));
        }else{
            AppUtils.showToast(outer.activity.getApplicationContext(), "剩余次数不足，请至夺宝列表购买最新一期", false);
        }


    }
}
