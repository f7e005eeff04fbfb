/*
 * Handles a tap on a cart row. Outside edit mode it copies the stored order into an Indiana bean
 * and opens IndianaActivity with it; in edit mode it only flips the row's checkbox.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.garletor.bean.Indiana;
import com.garletor.bean.OrderSqlite;

class ShoppingCartDetailClickListener implements View.OnClickListener {
    final ShoppingCartActivity.CartAdapter adapter;
    private final int position;
    private final CheckBox checkBox;

    ShoppingCartDetailClickListener(ShoppingCartActivity.CartAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.activity.editMode) {
            Indiana indiana = new Indiana();
            OrderSqlite order = adapter.activity.orderList.get(position);

            indiana.setContentshots(order.getContentshots());
            indiana.setCreateTime(order.getCreateTime());
            indiana.setIcon(order.getIcon());
            // The order's qid becomes the Indiana id, so the detail screen receives the same key
            // that the cart and its database rows use.
            indiana.setId(order.getQid());
            indiana.setLotteryTime(order.getLotteryTime());
            indiana.setName(order.getName());
            indiana.setProductId(order.getProductId());
            indiana.setScreenshots(order.getScreenshots());
            indiana.setSinglePrice(order.getSinglePrice());
            indiana.setSurplusPeople(order.getSurplusPeople());
            indiana.setTotalPrice(order.getTotalPrice());

            Intent intent = new Intent(adapter.activity, IndianaActivity.class);
            Bundle bundle = new Bundle();
            // The bean travels as a Serializable extra under the key "indiana", and it carries
            // only the fields set above.
            bundle.putSerializable("indiana", indiana);
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
        } else {
            // Flipping the box through setChecked fires any checked-change listener on it, just as
            // a direct tap would.
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }

    }
}
