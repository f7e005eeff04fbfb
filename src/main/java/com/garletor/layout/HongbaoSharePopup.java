/*
 * Inflates the share_hongbao layout into a full-width popup whose WeChat button posts a link to
 * WeChat through UMeng's ShareAction. The share uses a title and text chosen at random from a
 * fixed set, plus the bundled qhb image. Tapping the all_screen view only dismisses the popup.
 * Share results go to HongbaoShareListener, which shows a toast and dismisses this popup.
 * shareLink runs the same random-text share for a URL the caller supplies, instead of the
 * targetUrl given to the constructor.
 */
package com.garletor.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torlelia.tuiguang.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Random;

public class HongbaoSharePopup extends PopupWindow implements View.OnClickListener {
    /**
     * The listener is created in the field initializer, so it holds this popup before the
     * constructor body sets activity; it reads activity only later, when a share callback fires.
     */
    private UMShareListener shareListener = new HongbaoShareListener(this);
    Activity activity;
    private String targetUrl;

    public HongbaoSharePopup(Activity activity,String targetUrl) {
        super(activity);
        this.activity = activity;
        this.targetUrl = targetUrl;
        initView(activity);
    }

    private void shareToWeChat() {
        String title = null, text = null;
        Random random = new Random();
        // nextInt(4) returns 0 to 3, so each of the first four branches is equally likely, and
        // each of them sets title and text as a pair.
        int i = random.nextInt(4);

        if (i == 0) {
            title = "手游返利宝给您发红包啦！";
            text = "玩手游，用红包充值，尽享尊贵VIP奢华体验！";
        } else if (i == 1) {
            title = "您有一份来自返利宝的红包！";
            text = "用返利宝玩手游，充多少送多少！还有机会获得返利现金哦！";
        } else if (i == 2) {
            title = "新春快乐！快打开您的返利宝红包吧！";
            text = "春节快乐，手游返利宝祝大家阖家欢乐，万事如意！玩手游首选手游返利宝！";
        } else if (i == 3) {
            title = "给你们发些红包吧！我是小返！";
            text = "手游返利宝，玩手游，享返利，返利高达100%";
        } else if (i == 4) {
            title = "手游返利宝给您发大红包啦！";
            text = "手游返利宝充值手游，平台保障，安全可靠，无需账密，即充即到！";
        }

        // The bitmap is decoded from resources again on every tap; it is not cached between
        // shares.
        UMImage mediaImage = new UMImage(activity,
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.qhb));
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(mediaImage).withTitle(title).withText(text).withTargetUrl(targetUrl).share();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_hongbao, null);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.all_screen).setOnClickListener(this);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with setFocusable(true) is what lets a PopupWindow close
        // itself on an outside touch or the back key.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // Only the two views wired in initView reach this method; any other id falls through with
        // no effect.
        switch (v.getId()) {
            case R.id.wechat:
                shareToWeChat();
                break;
            case R.id.all_screen:
                dismiss();
                break;
        }
    }


    /**
     * Shares targetUrl1 rather than the field set in the constructor, and does not need the popup
     * to be showing.
     */
    public void shareLink(Activity activity, String targetUrl1) {
        shareRandomText(activity, targetUrl1);
    }

    private void shareRandomText(Activity activity, String targetUrl1) {
        String title = null, text = null;
        Random random = new Random();
        int i = random.nextInt(4);

        if (i == 0) {
            title = "手游返利宝给您发红包啦！";
            text = "玩手游，用红包充值，尽享尊贵VIP奢华体验！";
        } else if (i == 1) {
            title = "您有一份来自返利宝的红包！";
            text = "用返利宝玩手游，充多少送多少！还有机会获得返利现金哦！";
        } else if (i == 2) {
            title = "新春快乐！快打开您的返利宝红包吧！";
            text = "春节快乐，手游返利宝祝大家阖家欢乐，万事如意！玩手游首选手游返利宝！";
        } else if (i == 3) {
            title = "给你们发些红包吧！我是小返！";
            text = "手游返利宝，玩手游，享返利，返利高达100%";
        } else if (i == 4) {
            title = "手游返利宝给您发大红包啦！";
            text = "手游返利宝充值手游，平台保障，安全可靠，无需账密，即充即到！";
        }

        UMImage mediaImage = new UMImage(activity,
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.qhb));
        // Results go to the same shareListener as the button path, so a shareLink call also shows
        // a toast and dismisses this popup.
        new ShareAction(this.activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(mediaImage).withTitle(title).withText(text).withTargetUrl(targetUrl1).share();
    }
}
