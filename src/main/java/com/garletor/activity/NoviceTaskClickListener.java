/*
 * Click handler for one novice task row, which acts on the task id and its getIfage status. Status
 * 2 opens where the task is done: personal info for 1, all info for 2, friend invitation for 3,
 * and the QQ group for 4. Status 1 for tasks 1 to 3 calls ServerApi.fetchDetail116 with the id.
 * Other ids and statuses do nothing.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;

class NoviceTaskClickListener implements View.OnClickListener {

    NoviceTaskClickListener(NoviceTaskActivity.TaskAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The task is read from the activity's list at click time, so position must still index
        // tasks.
        int taskId = adapter.activity.tasks.get(position).getId();
        int status = adapter.activity.tasks.get(position).getIfage();
        if (taskId == 1) {
            if (status == 2) {
                Intent intent = new Intent(adapter.activity, PersonalInfoActivity.class);
                adapter.activity.startActivity(intent);
            } else if (status == 1) {
                ServerApi.fetchDetail116(adapter.activity.getApplicationContext(), adapter.activity, taskId);
            }
        } else if (taskId == 2) {
            if (status == 2) {
                Intent intent = new Intent(adapter.activity, AllInfoActivity.class);
                adapter.activity.startActivity(intent);
            } else if (status == 1) {
                ServerApi.fetchDetail116(adapter.activity.getApplicationContext(), adapter.activity, taskId);
            }
        } else if (taskId == 3) {
            if (status == 2) {
                Intent intent = new Intent(adapter.activity, InvateFriendsActivity.class);
                // The invitation screen gets "fanlibao" as its type extra.
                intent.putExtra("type", "fanlibao");
                adapter.activity.startActivity(intent);
            } else if (status == 1) {
                ServerApi.fetchDetail116(adapter.activity.getApplicationContext(), adapter.activity, taskId);
            }
        } else if (taskId == 4) {
            if (status == 2) {
                // Task 4 has no status 1 branch; status 2 both opens the group and reports the
                // task through fetchDetail116.
                AppUtils.openQqGroup("YOUR_QQ_GROUP_KEY", adapter.activity);
                ServerApi.fetchDetail116(adapter.activity.getApplicationContext(), adapter.activity, taskId);
            }
        }
    }

    final NoviceTaskActivity.TaskAdapter adapter;
    private final int position;
}
