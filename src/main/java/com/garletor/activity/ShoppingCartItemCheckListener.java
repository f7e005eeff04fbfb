/*
 * Keeps the activity's selection map, keyed by order qid, in step with a row checkbox, updates the
 * selected-count header and ticks the select-all box only when every order is selected.
 */
package com.garletor.activity;

import android.widget.CompoundButton;


class ShoppingCartItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ShoppingCartActivity.CartAdapter adapter;
    private final int position;

    ShoppingCartItemCheckListener(ShoppingCartActivity.CartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.adapter.activity.selectedMap.put(this.adapter.activity.orderList.get(this.position).getQid(), this.adapter.activity.orderList.get(this.position));
        } else {
            this.adapter.activity.selectedMap.remove(Integer.valueOf(this.adapter.activity.orderList.get(this.position).getQid()));
        }
        this.adapter.activity.introText.setText("共选中" + this.adapter.activity.selectedMap.size() + "件奖品");
        // Equal sizes mean that all rows are selected, for example 3 of 3; any other count clears
        // the select-all box.
        if (this.adapter.activity.selectedMap.size() == this.adapter.activity.orderList.size()) {
            this.adapter.activity.checkAllBox.setChecked(true);
        } else {
            this.adapter.activity.checkAllBox.setChecked(false);
        }
    }
}
