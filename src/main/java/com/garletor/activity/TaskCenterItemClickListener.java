/*
 * Opens a task screen for one row of the task center list. It holds the shared list and the row
 * position and reads the row's QdData title only at click time, so the route follows whatever the
 * list holds at that moment.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

import com.garletor.bean.QdData;

import java.util.List;

/**
 * Routes a task row by its title: three titles open TaskInvateActivity with a flag, 赚钱任务 (the
 * title TaskActivity gives itself) opens TaskActivity, anything else opens NoviceTaskActivity.
 */
class TaskCenterItemClickListener implements View.OnClickListener {
    final TaskCenterActivity activity;
    /**
     * This is a raw list, and each element is cast to QdData on click, so any other element type
     * throws ClassCastException.
     */
    private final List listData;
    private final int position;

    TaskCenterItemClickListener(TaskCenterActivity activity, List listData, int position) {
        this.activity = activity;
        this.listData = listData;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (((QdData) listData.get(position)).getTitle().equals("邀请好友")) {
            Intent intent = new Intent(activity, TaskInvateActivity.class);
            // The flag extra is the only difference between the first three branches, taking the
            // values invate, share_zx and share_read.
            intent.putExtra("flag", "invate");
            activity.startActivity(intent);
        } else if (((QdData) listData.get(position)).getTitle().equals("分享资讯")) {
            Intent intent = new Intent(activity, TaskInvateActivity.class);
            intent.putExtra("flag", "share_zx");
            activity.startActivity(intent);
        } else if (((QdData) listData.get(position)).getTitle().equals("资讯被阅读")) {
            Intent intent = new Intent(activity, TaskInvateActivity.class);
            intent.putExtra("flag", "share_read");
            activity.startActivity(intent);
        } else if (((QdData) listData.get(position)).getTitle().equals("赚钱任务")) {
            activity.startActivity(new Intent(activity, TaskActivity.class));
        } else {
            Intent intent = new Intent(activity, NoviceTaskActivity.class);
            activity.startActivity(intent);
        }

    }
}
