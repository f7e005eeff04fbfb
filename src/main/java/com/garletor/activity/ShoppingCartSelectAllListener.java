/*
 * Applies the select-all box: when it is checked, every order goes into the selection map by qid,
 * and otherwise the map is emptied; the header count and all rows are then refreshed.
 */
package com.garletor.activity;

import android.view.View;


class ShoppingCartSelectAllListener implements View.OnClickListener {
    final ShoppingCartActivity activity;

    ShoppingCartSelectAllListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkAllBox.isChecked()) {
            for (int i = 0; i < activity.orderList.size(); i++) {
                activity.selectedMap.put(activity.orderList.get(i).getQid(), activity.orderList.get(i));
            }
        } else {
            activity.selectedMap.clear();
        }
        activity.introText.setText("共选中" + activity.selectedMap.size() + "件奖品");
        activity.adapter.notifyDataSetChanged();
    }
}
