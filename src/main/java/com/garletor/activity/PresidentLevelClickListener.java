/*
 * Click handler for one row of PresidentActivity's condition list. A logged-in user triggers
 * ServerApi.fetchId161 with the row's condition id. Otherwise BenLoginActivity opens and no
 * request is made.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

import com.torlelia.tuiguang.common.ServerApi;

class PresidentLevelClickListener implements View.OnClickListener {
    PresidentLevelClickListener(PresidentActivity.ConditionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // isLoggedIn is read at click time, so a change in login state applies without rebuilding
        // the row.
        if (adapter.activity.isLoggedIn) {
            ServerApi.fetchId161(adapter.activity, adapter.activity, adapter.activity.conditionList.get(position)
                    .getId());
        } else {
            adapter.activity.startActivity(new Intent(adapter.activity, BenLoginActivity.class));
        }
    }

    final PresidentActivity.ConditionAdapter adapter;
    private final int position;
}
