/*
 * Shares a fixed invitation message with a bundled icon to WeChat, Moments, Qzone or Sina, and
 * ties a successful share to a task flow. Each share method first copies TASK_STATE and TASK_ID
 * from InfoPrefs into fields. On success, TaskShareListener reads those fields and, for the
 * not-finished state, sends request 116 with this object as the HTTP callback. onResponse then
 * stores the claimed state, so later shares skip the request.
 */
package com.garletor.util;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

/**
 * 友盟分享
 */
public class TaskShareHelper implements HttpCallbacks.HttpCallback {
    /**
     * These fields are package-visible for TaskShareListener. taskState and taskId hold whatever
     * the latest share call read, so the listener sees that call's values.
     */
    Activity activity;
    String taskState;
    int taskId;

    public TaskShareHelper(Activity activity) {
        this.activity = activity;
    }

    private UMShareListener shareListener = new TaskShareListener(this);

    public void shareToWechat(String url) {
        taskState = InfoPrefs.getString(activity, "TASK_STATE", "");
        taskId = InfoPrefs.getInt(activity, "TASK_ID", 0);
        // The bundled image is decoded again on every share call rather than kept.
        UMImage image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.yq_icon));
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                .withMedia(image).withTitle("返利宝玩游戏，人人都是VIP").withText("畅玩热门手游，立送5.99元首充，充值最高返利可达100%！").withTargetUrl(url).share();
    }

    public void shareToWechatCircle(String url) {
        UMImage image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.yq_icon));
        taskState = InfoPrefs.getString(activity, "TASK_STATE", "");
        taskId = InfoPrefs.getInt(activity, "TASK_ID", 0);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                .withTitle("玩手游就用手游返利宝，充多少送多少").withText("玩手游就用手游返利宝，充多少送多少").withMedia(image).withTargetUrl(url).share();
    }

    public void shareToQzone(String url) {
        UMImage image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.yq_icon));
        taskState = InfoPrefs.getString(activity, "TASK_STATE", "");
        taskId = InfoPrefs.getInt(activity, "TASK_ID", 0);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText("畅玩热门手游，立送5.99元首充，充值最高返利可达100%！")
                .withMedia(image).withTitle("返利宝玩游戏，人人都是VIP").withTargetUrl(url).share();
    }

    public void shareToSina(String url) {
        UMImage image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.yq_icon));
        taskState = InfoPrefs.getString(activity, "TASK_STATE", "");
        taskId = InfoPrefs.getInt(activity, "TASK_ID", 0);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                .withMedia(image).withText("畅玩热门手游，立送5.99元首充，充值最高返利可达100%！").withTargetUrl(url).share();
    }

    @Override
    public void onResponse(int rawType, Object resultData, boolean isFromCache) {
        // Only request type 116, the one TaskShareListener sends, is handled; other types are
        // ignored.
        switch (rawType) {
            case 116:
                JSONObject json = (JSONObject) resultData;

                // optBoolean gives false when "succeed" is absent, so the state stays unchanged
                // and the next successful share sends the request again.
                if (json.optBoolean("succeed")) {
                    InfoPrefs.putString(activity, "TASK_STATE", "任务已领取");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int rawType, int resultCode) {
        // Every request error, whatever its type or code, shows the same check-your-network toast.
        AppUtils.showToast(activity, "请检查网络后重试", false);
    }
}
