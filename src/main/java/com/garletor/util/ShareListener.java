/*
 * Receives the outcome of a share request from the social share library. For success, failure and
 * cancellation alike, it shows a short toast on the popup's activity and then dismisses the popup.
 */
package com.garletor.util;

import com.torlelia.tuiguang.common.util.AppUtils;
import com.umeng.socialize.UMShareListener;

class ShareListener implements UMShareListener {
	final SharePopupWindow dialog;

	ShareListener(SharePopupWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		// The target platform is logged on success only.
		com.umeng.socialize.utils.Log.d("plat", "platform" + platform);

		AppUtils.showToast(dialog.activity, "分享成功", false);
		dialog.dismiss();
	}

	@Override
	public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
		// The Throwable is neither shown nor logged; only the failure toast appears.
		AppUtils.showToast(dialog.activity, "分享失败", false);
		dialog.dismiss();

	}

	@Override
	public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		AppUtils.showToast(dialog.activity, "分享取消", false);
		dialog.dismiss();
	}
}
