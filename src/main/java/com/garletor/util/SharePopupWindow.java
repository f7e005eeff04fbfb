/*
 * A popup that offers a task for sharing. The four platform buttons send the task's icon, title
 * and tag-stripped content through the Umeng share API, the link button copies the task's URL to
 * the clipboard, and the all_screen view closes the popup. Every action builds the URL fresh on
 * each click from the user id read out of InfoPrefs and the task id.
 */
package com.garletor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garletor.bean.TaskInfo;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    Activity activity;
    private UMShareListener shareListener = new ShareListener(this);
    private TaskInfo task;
    private int uid;

    public SharePopupWindow(Activity context, TaskInfo task) {
        super(context);
        activity = context;
        this.task = task;
        initView(context);

        // A missing key gives 0, which then goes into the URL as uid=0. Reading it after initView
        // is fine, since the URL is only built on a click.
        uid = InfoPrefs.getInt(context, "u", 0);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the root layout's size params are replaced by the width
        // and height set below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.custom_board1, null);
        contentView.findViewById(R.id.wechat).setOnClickListener(this);
        contentView.findViewById(R.id.wechat_circle).setOnClickListener(this);
        contentView.findViewById(R.id.sina).setOnClickListener(this);
        contentView.findViewById(R.id.qzone).setOnClickListener(this);
        contentView.findViewById(R.id.all_screen).setOnClickListener(this);
        contentView.findViewById(R.id.lianjie).setOnClickListener(this);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background is what lets a focusable PopupWindow close on outside touches and
        // the back key on older Android releases.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);

    }

    @Override
    public void onClick(View v) {
        // Share buttons leave the popup open; only the link and all_screen cases call dismiss.
        switch (v.getId()) {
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
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same URL the share buttons send, including the uid read in the
                // constructor.
                cmb.setText(getTaskUrl());
                AppUtils.showToast(activity, "已成功复制剪贴板", false);
                dismiss();
                break;
            case R.id.all_screen:
                dismiss();
                break;
            default:
                break;
        }
    }


    private void shareToSina() {
        UMImage image = new UMImage(activity, task.getIcon());
        // Sina gets only the task title as its text, with no separate title and no content.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(task.getTitle())
                .withMedia(image).withTargetUrl(getTaskUrl()).share();
    }

    private void shareToQzone() {
        UMImage image = new UMImage(activity, task.getIcon());
        // The regex removes each run from "<" up to the next ">" that has no "<" inside it; for
        // example "<p>Hi</p>" becomes "Hi". getContent must be non-null here.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
                .withText(task.getContent().replaceAll("<[.[^<]]*>",""))
                .withMedia(image).withTitle(task.getTitle()).withTargetUrl(getTaskUrl()).share();
    }

    private void shareToWechat() {
        UMImage image = new UMImage(activity, task.getIcon());
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                .withMedia(image).withTitle(task.getTitle()).withText(task.getContent().replaceAll("<[.[^<]]*>","")).withTargetUrl(getTaskUrl()).share();
    }

    private void shareToWechatCircle() {
        UMImage image = new UMImage(activity, task.getIcon());
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                .withTitle(task.getTitle()).withText(task.getContent().replaceAll("<[.[^<]]*>","")).withMedia(image).withTargetUrl(getTaskUrl()).share();
    }

    private String getTaskUrl() {
        // Built on each call; for example uid 7 and task id 12 give a URL ending in
        // "?uid=7&tid=12".
        return "http://main.example:8080/appserver/explore/task?uid=" + uid + "&tid=" + task.getId();
    }
}
