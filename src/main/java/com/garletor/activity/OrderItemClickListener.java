/*
 * Click handler for one order row. Only orders flagged isHongbao react: the handler copies the
 * order's URL into the activity's shareUrl and then requests that order by id.
 */
package com.garletor.activity;

import android.view.View;

import com.torlelia.tuiguang.common.ServerApi;

class OrderItemClickListener implements View.OnClickListener {
    OrderItemClickListener(OrderActivity.OrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.orders.get(position).isHongbao()) {
            // The URL is stored before the request, and other rows leave shareUrl unchanged.
            adapter.activity.shareUrl = adapter.activity.orders.get(position).getUrl();
            ServerApi.fetchMerchantOrder(adapter.activity.getApplicationContext(), adapter.activity, adapter.activity.orders.get(position).getId());
        }
    }

    final OrderActivity.OrderAdapter adapter;
    private final int position;
}
