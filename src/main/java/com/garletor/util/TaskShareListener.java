/*
 * Handles the Umeng share outcome for TaskShareHelper, showing a toast for every result. A success
 * while the stored state is the not-finished string also calls ServerApi.fetchDetail116 with the
 * stored task id, and the reply goes to the helper's onResponse.
 */
package com.garletor.util;

import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

class TaskShareListener implements UMShareListener {
    final TaskShareHelper owner;

    TaskShareListener(TaskShareHelper taskShareHelper) {
        owner = taskShareHelper;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Log.d("plat", "platform" + platform);
        AppUtils.showToast(owner.activity, "分享成功", false);
        // Comparing from the literal side means a null taskState is a plain mismatch instead of an
        // exception.
        if ("任务未完成".equals(owner.taskState))
            ServerApi.fetchDetail116(owner.activity, owner, owner.taskId);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        AppUtils.showToast(owner.activity, "分享失败", false);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        AppUtils.showToast(owner.activity, "分享取消", false);
    }
}
