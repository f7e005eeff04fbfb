/*
 * Receives the UMeng share outcome for a HongbaoSharePopup. Each of the three callbacks shows a
 * short toast on the popup's activity and then dismisses the popup, so the popup closes whether
 * the share succeeds, fails or is cancelled.
 */
package com.garletor.layout;

import com.torlelia.tuiguang.common.util.AppUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class HongbaoShareListener implements UMShareListener {
    /**
     * Reads the popup's package-visible activity field for toasts.
     */
    final HongbaoSharePopup popup;

    HongbaoShareListener(HongbaoSharePopup sharepopup) {
        popup = sharepopup;
    }


    @Override
    public void onResult(SHARE_MEDIA platform) {
        com.umeng.socialize.utils.Log.d("plat", (new StringBuilder()).append("platform").append(platform).toString());
        AppUtils.showToast(popup.activity, "分享成功", false);
        popup.dismiss();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        AppUtils.showToast(popup.activity, "分享失败", false);
        popup.dismiss();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        AppUtils.showToast(popup.activity, "分享取消", false);
        popup.dismiss();
    }
}
