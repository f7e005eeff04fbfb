/*
 * Adds one step to a cart row's buy amount when its plus button is pressed, caps it at the amount
 * still available, writes the new buyCount to the local database by qid, shows it in the field and
 * refreshes the total outside edit mode.
 */
package com.garletor.activity;

import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.garletor.app.MyApp;
import com.garletor.bean.OrderSqlite;

class ShoppingCartAddCountListener implements View.OnClickListener {
    final ShoppingCartActivity.CartAdapter adapter;
    private final EditText editText;
    private final int position;

    ShoppingCartAddCountListener(ShoppingCartActivity.CartAdapter adapter, EditText editText, int position) {
        this.adapter = adapter;
        this.editText = editText;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        OrderSqlite order = new OrderSqlite();
        try {
            String priceStr = editText.getText().toString().trim();
            // The available amount is total price minus surplus people; for example, a total of
            // 100 with a surplus of 30 gives 70.
            Double remainPrice = Double.valueOf((adapter.activity.orderList.get(position).getTotalPrice() - adapter.activity.orderList.get(position).getSurplusPeople()));
            // never go beyond what is still available
            if (Double.valueOf(priceStr) >= remainPrice) {
                // The priceFormat output is parsed with Integer.valueOf, so it must produce
                // whole-number text, or the parse throws and the exception is caught.
                order.setBuyCount(Integer.valueOf(adapter.activity.priceFormat.format(remainPrice)));
            } else {
                int inputPrice = Integer.valueOf(priceStr);
                int singlePrice = Integer.valueOf(adapter.activity.priceFormat.format(adapter.activity.orderList.get(position).getSinglePrice()));

                // Otherwise one step is added, e.g. 20 + 10 = 30, capped at
                // the remaining amount.
                int afterPrice = inputPrice + singlePrice;
                // Example: input 65 plus a step of 10 gives 75, which exceeds 70, so 70 is stored.
                if (afterPrice > remainPrice) {
                    afterPrice = Integer.valueOf(adapter.activity.priceFormat.format(remainPrice));
                }
                order.setBuyCount(afterPrice);
            }
            // Only the buyCount column is updated; empty or non-numeric input throws before this
            // line and is caught, so nothing is saved.
            MyApp.db.update(order, WhereBuilder.b("qid", "=", adapter.activity.orderList.get(position).getQid()), "buyCount");
            editText.setText(String.valueOf(order.getBuyCount()));
            if (!adapter.activity.editMode) {
                adapter.activity.updateTotalText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
