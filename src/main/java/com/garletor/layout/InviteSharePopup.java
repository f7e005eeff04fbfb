/*
 * Shows a full-width share board in a PopupWindow whose buttons send an invite link through the
 * Umeng share SDK or copy that link to the clipboard. The invite code is read from InfoPrefs once,
 * while the constructor runs, and every share and the copy use the link built from it; a code
 * saved later is not picked up by a popup that already exists. Each share passes
 * InviteShareListener as its callback, which toasts the result and dismisses the popup on success.
 */
package com.garletor.layout;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Random;

public class InviteSharePopup extends PopupWindow implements View.OnClickListener {

	Activity activity;

	/**
	 * Created during field initialisation with this popup as owner; the listener reads the
	 * activity field only inside its callbacks, and the constructor sets that field before any
	 * share can start.
	 */
	private UMShareListener shareListener = new InviteShareListener(this);

	private String inviteCode;

	public InviteSharePopup(Activity activity) {
		super(activity);
		this.activity = activity;
		setupView(activity);
	}

	private void setupView(Context mContext) {
		inviteCode = InfoPrefs.getString(mContext, "inviteCode", "");
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.custom_board, null);
		view.findViewById(R.id.wechat).setOnClickListener(this);
		view.findViewById(R.id.wechat_circle).setOnClickListener(this);
		view.findViewById(R.id.sina).setOnClickListener(this);
		view.findViewById(R.id.qzone).setOnClickListener(this);
		view.findViewById(R.id.all_screen).setOnClickListener(this);
		view.findViewById(R.id.lianjie).setOnClickListener(this);
		setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A background drawable is set together with focusable so that a touch outside the popup
		// or the back key can dismiss it; on older Android versions outside touches are ignored
		// when the background is null.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wechat:
			shareToWechat();
			break;
		case R.id.wechat_circle:
			shareToWechatCircle();
			break;
		case R.id.sina:
			shareToSina();
			break;
		case R.id.qzone:
			shareToQzone();
			break;
		case R.id.lianjie:
			// Copies the whole share link, not the invite code alone, and closes the popup before
			// showing the confirmation toast.
			ClipboardManager ClipboardManager = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipboardManager.setText(getShareUrl());
			dismiss();
			AppUtils.showToast(activity, "已成功复制到剪贴板", false);
			break;
		// all_screen closes the popup without sharing anything.
		case R.id.all_screen:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void shareToSina() {
		UMImage image = new UMImage(activity, BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.yq_icon));
		new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
				.setCallback(shareListener).withMedia(image)
				.withText("畅玩热门手游，立即送6元首充，充值最高返利可达30%！")
				.withTargetUrl(getShareUrl()).share();
	}

	private void shareToQzone() {
		UMImage image = new UMImage(activity, BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.yq_icon));
		new ShareAction(activity)
				.setPlatform(SHARE_MEDIA.QZONE)
				.setCallback(shareListener)
				.withText("畅玩热门手游，立即送6元首充，充值最高返利可达30%！")
				.withMedia(image).withTitle("返利宝玩游戏，人人都是VIP")
				.withTargetUrl(getShareUrl()).share();
	}

	private void shareToWechat() {
		UMImage image = new UMImage(activity, BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.yq_icon));
		new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
				.setCallback(shareListener).withMedia(image)
				.withTitle("返利宝玩游戏，人人都是VIP")
				.withText("畅玩热门手游，立即送6元首充，充值最高返利可达30%！")
				.withTargetUrl(getShareUrl()).share();
	}

	private void shareToWechatCircle() {
		UMImage image = new UMImage(activity, BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.yq_icon));
		// nextInt(4) picks an index from 0 to 3, and the WEIXIN_CIRCLE share uses the text for
		// that index as both title and body; for example, 2 selects the invite-friends rebate
		// message.
		int userName = new Random().nextInt(4);
		new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(shareListener).withTitle(getShareText(userName))
				.withText(getShareText(userName)).withMedia(image)
				.withTargetUrl(getShareUrl()).share();
	}

	/**
	 * Appends the invite code read in setupView as the onlyCode query value.
	 */
	private String getShareUrl() {
		return "http://share.example:8080/appserver/explore/share?onlyCode="
				+ inviteCode;
	}

	/**
	 * Chooses a promotion text by index through an if chain; indexes 0 to 4 each have their own
	 * text, and any other index yields an empty text.
	 */
	private String getShareText(int p) {
		String pos = "";
		if (p == 0) {
			pos = "免费首充爽到不行，注册或邀请好友即送6元首充卡，立即晋升VIP！";
		} else if (p == 1) {
			pos = "精彩游戏返利不停，游戏充值返利高达30%，可提现可再次充值！";
		} else if (p == 2) {
			pos = "邀请好友赚到忘形，邀请好友可得6.3%返利，好友越多，返利越多！";
		} else if (p == 3) {
			pos = "我在返利宝抢到了大礼包，大家一起来拆吧，见者有份哦！";
		} else if (p == 4) {
			pos = "畅玩热门手游，立即送6元首充，充值返利高达30%，邀请好友赚的更多";
		}
		return pos;
	}

}
