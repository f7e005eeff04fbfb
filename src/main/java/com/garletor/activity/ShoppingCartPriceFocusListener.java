/*
 * Commits a typed buy amount when a cart row's field loses focus. Empty input falls back to the
 * single price, and any other input goes through minPrice together with the remaining amount. The
 * result is saved as buyCount by qid and written back in priceFormat form.
 */
package com.garletor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.garletor.app.MyApp;
import com.garletor.bean.OrderSqlite;

class ShoppingCartPriceFocusListener implements View.OnFocusChangeListener {
    final ShoppingCartActivity.CartAdapter adapter;
    private final EditText editText;
    private final int position;

    ShoppingCartPriceFocusListener(ShoppingCartActivity.CartAdapter adapter, EditText editText, int position) {
        this.adapter = adapter;
        this.editText = editText;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            try {
                String priceStr = this.editText.getText().toString().trim();
                // The remaining amount is total price minus surplus people; for example, 100 minus
                // 30 gives 70.
                double remainPrice = this.adapter.activity.orderList.get(this.position).getTotalPrice() - this.adapter.activity.orderList.get(this.position).getSurplusPeople();
                // an empty input falls back to the single price
                Double price = this.adapter.activity.orderList.get(this.position).getSinglePrice();

                if (!TextUtils.isEmpty(priceStr)) {
                    price = this.adapter.activity.minPrice(Double.valueOf(priceStr), remainPrice);
                }
                OrderSqlite order = new OrderSqlite();
                // The formatted value is parsed as an integer, so a non-numeric entry, or a format
                // that yields decimals, throws here and is caught, and neither the database nor
                // the field changes.
                order.setBuyCount(Integer.valueOf(this.adapter.activity.priceFormat.format(price)));
                MyApp.db.update(order, WhereBuilder.b("qid", "=", this.adapter.activity.orderList.get(this.position).getQid()), "buyCount");
                editText.setText(String.valueOf(this.adapter.activity.priceFormat.format(price)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs outside the try, so the total refreshes even when saving failed.
            if (!this.adapter.activity.editMode) {
                this.adapter.activity.updateTotalText();
            }
        }
    }
}
