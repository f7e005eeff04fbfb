/*
 * Deletes every selected cart row once the confirm dialog is accepted. For each selected entry it
 * removes the row by qid from the local database, reloads the whole order list, leaves edit mode
 * and switches the screen to either the normal list or the empty view. Afterwards it notifies the
 * adapter and hides the dialog.
 */
package com.garletor.activity;

import android.view.View;

import com.garletor.app.MyApp;
import com.garletor.bean.OrderSqlite;
import com.garletor.dialog.MessageDialog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

class ShoppingCartDeleteListener implements View.OnClickListener {
    final ShoppingCartActivity activity;
    private final MessageDialog dialogHelper;

    ShoppingCartDeleteListener(ShoppingCartActivity activity, MessageDialog dialogHelper) {
        this.activity = activity;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void onClick(View v) {
        try {
            // The list is reloaded and the UI reset on every pass, so the last pass decides what
            // is shown; with nothing selected, only the adapter refresh and the dialog hide run.
            for (Integer i : activity.selectedMap.keySet()) {
                int qid = activity.selectedMap.get(i).getQid();
                MyApp.db.delete(OrderSqlite.class, WhereBuilder.b("qid", "==", qid));
                activity.orderList = MyApp.db.findAll(Selector.from(OrderSqlite.class));
                activity.editMode = false;
                if (activity.orderList != null && activity.orderList.size() > 0) {
                    activity.updateTotalText();
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.noDataView.setVisibility(View.GONE);
                    activity.titleRightText.setVisibility(View.VISIBLE);
                    activity.introText.setText("夺宝有风险，参与需谨慎");
                    activity.titleRightText.setText("编辑");
                    activity.submitText.setText("结算");
                    activity.checkAllBox.setVisibility(View.GONE);
                    activity.bottomView.setVisibility(View.VISIBLE);
                } else {
                    activity.titleRightText.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.GONE);
                    activity.noDataView.setVisibility(View.VISIBLE);
                    activity.bottomView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop and leaves later selections undeleted, but the adapter is
            // still notified and the dialog is still hidden.
            e.printStackTrace();
        }
        activity.adapter.notifyDataSetChanged();
        dialogHelper.hideDialog();
    }
}
