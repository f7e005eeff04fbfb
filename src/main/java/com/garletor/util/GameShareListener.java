/*
 * Receives the Umeng share outcome for GameShareHelper and shows a short success, failure or
 * cancel toast on the owner's activity. A success also logs the platform.
 */
package com.garletor.util;

import com.torlelia.tuiguang.common.util.AppUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

class GameShareListener implements UMShareListener {
    /**
     * The helper whose activity field supplies the toast context.
     */
    final GameShareHelper owner;

    GameShareListener(GameShareHelper gameShareHelper) {
        owner = gameShareHelper;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Log.d("plat", "platform" + platform);
        AppUtils.showToast(owner.activity, "分享成功", false);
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
