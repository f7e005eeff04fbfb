/*
 * Handles UMeng share outcomes for a SharePopup: each callback shows a toast on the popup's
 * activity and dismisses it. On success, and only when the popup's type is "information", it also
 * calls ServerApi.fetchAidDetail with the popup as the HTTP callback and its url. The reply to
 * that call arrives in SharePopup.onResponse.
 */
package com.garletor.layout;

import android.text.TextUtils;
import android.util.Log;

import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class SharePopupListener implements UMShareListener {
    final SharePopup popup;
    SharePopupListener(SharePopup sharepopup) {
        popup = sharepopup;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Log.d("plat", (new StringBuilder()).append("platform").append(platform).toString());
        AppUtils.showToast(popup.activity, "分享成功", false);
        popup.dismiss();
        // The isEmpty test comes first, so a null type never reaches equals.
        if (!TextUtils.isEmpty(popup.type) && popup.type.equals("information")) {
            ServerApi.fetchAidDetail(popup.activity, popup, popup.url);
        }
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
