/*
 * When clicked, requests product details for the lottery row's productId; the activity is passed
 * as both of the first two arguments, and nothing is displayed directly here.
 */
package com.garletor.activity;

import android.view.View;

import com.torlelia.tuiguang.common.ServerApi;

class ProductClickListener implements View.OnClickListener {
    final WillLotteryActivity.LotteryAdapter outer;
    private final int position;

    ProductClickListener(WillLotteryActivity.LotteryAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        ServerApi.fetchProductDetail(outer.activity, outer.activity, outer.activity.indianaList.get(position).getProductId());

    }
}
