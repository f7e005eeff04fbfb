/*
 * Lowers a cart row's buy amount by one step when its minus button is pressed, saves the new
 * buyCount by qid, shows it in the field and refreshes the total outside edit mode.
 */
package com.garletor.activity;

import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.garletor.app.MyApp;
import com.garletor.bean.OrderSqlite;

class ShoppingCartSubtractCountListener implements View.OnClickListener {
    final ShoppingCartActivity.CartAdapter adapter;
    private final EditText editText;
    private final int position;

    ShoppingCartSubtractCountListener(ShoppingCartActivity.CartAdapter adapter, EditText editText, int position) {
        this.adapter = adapter;
        this.editText = editText;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        OrderSqlite order = new OrderSqlite();
        try {
            String priceStr = editText.getText().toString().trim();
            Double remainPrice = Double.valueOf((this.adapter.activity.orderList.get(this.position).getTotalPrice() - this.adapter.activity.orderList.get(this.position).getSurplusPeople()));
            // only decrease while above the single price
            if (Double.valueOf(priceStr) > this.adapter.activity.orderList.get(this.position).getSinglePrice()) {
                // The new amount is the input minus the step, passed through minPrice with the
                // remaining amount, so input 30 with a step of 10 gives 20. Both values are parsed
                // as integers, so text such as 30.5 passes the check above but throws here and is
                // caught.
                Double afterPrice = this.adapter.activity.minPrice(Double.valueOf((double) (Integer.valueOf(priceStr).intValue() - Integer.valueOf(this.adapter.activity.priceFormat.format(this.adapter.activity.orderList.get(this.position).getSinglePrice())).intValue())), remainPrice);
                order.setBuyCount(Integer.valueOf(this.adapter.activity.priceFormat.format(afterPrice)));
                MyApp.db.update(order, WhereBuilder.b("qid", "=", this.adapter.activity.orderList.get(this.position).getQid()), "buyCount");
                editText.setText(String.valueOf(this.adapter.activity.priceFormat.format(afterPrice)));
                if (!this.adapter.activity.editMode) {
                    this.adapter.activity.updateTotalText();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
