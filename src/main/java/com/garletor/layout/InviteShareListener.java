/*
 * Reports the outcome of an invite share started from InviteSharePopup as a short toast on the
 * popup's activity. Only a successful share also dismisses the popup; on error or cancel the popup
 * stays open.
 */
package com.garletor.layout;

import com.torlelia.tuiguang.common.util.AppUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class InviteShareListener implements UMShareListener {

	final InviteSharePopup owner;

	InviteShareListener(InviteSharePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
		AppUtils.showToast(owner.activity, "分享成功", false);
		owner.dismiss();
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
