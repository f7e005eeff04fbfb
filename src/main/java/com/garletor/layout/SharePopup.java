/*
 * Shows a share board with WeChat chat, WeChat Moments, Sina Weibo, QZone and copy-link actions
 * for a page described by a title, text, image URL and target URL. The full constructor starts a
 * two-step WeChat short-URL request chain, ShortUrlRequestCallback and then
 * ShortUrlResponseCallback, which later fills shortUrl. Until that chain fills it, every share and
 * the copy action fall back to targetUrl. Every action except closing first checks the login flag
 * read in initView, and sends a logged-out user to BenLoginActivity instead. For the type
 * "information", a successful share makes SharePopupListener call the server, and the reply lands
 * in onResponse here.
 */
package com.garletor.layout;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garletor.activity.BenLoginActivity;
import com.garletor.bean.MsgBase;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

public class SharePopup extends PopupWindow implements View.OnClickListener, HttpCallbacks.HttpCallback {
    /**
     * 回调监听器
     */
    private UMShareListener shareListener = new SharePopupListener(this);
    // 上下文
    Activity activity;
    // 是否已登录
    private boolean loggedIn;
    /**
     * 标题
     */
    private String title;
    /**
     * 要分享的网页地址
     */
    private String targetUrl;
    /**
     * 文本
     */
    private String text;
    /**
     * 分享的图标
     */
    private String imageUrl;
    /**
     * 资讯类分享成功后请求所用的参数
     */
    String url;

    /**
     * Selects behaviour. "db" shows the extra wx button and keeps the real title on Moments.
     * "information" makes SharePopupListener send the post-share request. The field is
     * package-visible so that listener can read it.
     */
    String type;
    /**
     * Written later by ShortUrlResponseCallback and empty until then. Every reader checks it with
     * TextUtils.isEmpty and uses targetUrl when it is empty, so shares made before the reply
     * arrives carry the long URL.
     */
    String shortUrl;

    /**
     * Sets only activity: no view is inflated and no short-URL request is made. shareLinkToCircle
     * needs nothing more, since it takes its link, texts and image as arguments.
     */
    public SharePopup(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    public SharePopup(Activity activity, String targetUrl, String title,
                      String text, String imageUrl, String url, String type) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
        this.type = type;
        this.targetUrl = targetUrl;
        // The request starts before the view is built; its reply only updates shortUrl, so the
        // order relative to initView does not affect the UI.
        requestAccessToken(targetUrl);
        initView(activity);
    }

    private void initView(Context context) {
        // Login state is read once here; a login made while this popup stays open is not seen
        // until a new SharePopup is built.
        loggedIn = InfoPrefs.getBoolean(activity,
                "isLoginApp", false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_board1, null);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.sina).setOnClickListener(this);
        view.findViewById(R.id.qzone).setOnClickListener(this);
        view.findViewById(R.id.all_screen).setOnClickListener(this);
        view.findViewById(R.id.lianjie).setOnClickListener(this);
        view.findViewById(R.id.wx).setOnClickListener(this);
        View wx = view.findViewById(R.id.wx);
        // type must be non-null at this point. Only "db" shows the wx button, which onClick
        // handles exactly like wechat.
        if (type.equals("db")) {
            wx.setVisibility(View.VISIBLE);
        } else {
            wx.setVisibility(View.GONE);
        }
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // wx and wechat share one case, so both share to WeChat chat after the same login
            // check.
            case R.id.wx:
            case R.id.wechat:
                if (loggedIn) {
                    shareWeChat();
                } else {
                    dismiss();
                    activity.startActivity(new Intent(
                            activity, BenLoginActivity.class));
                }
                break;
            case R.id.wechat_circle:
                if (loggedIn) {
                    shareWeChatCircle();
                } else {
                    dismiss();
                    activity.startActivity(new Intent(
                            activity, BenLoginActivity.class));
                }
                break;
            case R.id.sina:
                if (loggedIn) {
                    shareSina();
                } else {
                    dismiss();
                    activity.startActivity(new Intent(
                            activity, BenLoginActivity.class));
                }
                break;
            case R.id.qzone:
                if (loggedIn) {
                    shareQzone();
                } else {
                    dismiss();
                    activity.startActivity(new Intent(
                            activity, BenLoginActivity.class));
                }
                break;
            case R.id.lianjie:
                if (loggedIn) {
                    ClipboardManager cmb = (ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the short URL once it has arrived and otherwise the long targetUrl;
                    // in both cases the popup closes before the toast appears.
                    if (TextUtils.isEmpty(shortUrl)) {
                        cmb.setText(targetUrl);
                    } else {
                        cmb.setText(shortUrl);
                    }
                    dismiss();
                    AppUtils.showToast(activity, "已成功复制到剪贴板", false);
                } else {
                    dismiss();
                    activity.startActivity(new Intent(
                            activity, BenLoginActivity.class));
                }
                break;
            case R.id.all_screen:
                dismiss();
                break;
        }
    }


    /**
     * 分享到新浪微博
     */
    public void shareSina() {
        // Sina gets text, image and link but no title; the image is built from the imageUrl string
        // rather than a bitmap.
        UMImage mediaImage = new UMImage(activity,
                imageUrl);
        if (TextUtils.isEmpty(shortUrl)) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withText(text).setCallback(shareListener).withMedia(mediaImage).withTargetUrl(targetUrl).share();
        } else {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(text).withMedia(mediaImage).withTargetUrl(shortUrl).share();
        }

    }

    /**
     * 分享到QQ空间
     */
    public void shareQzone() {

        UMImage mediaImage = new UMImage(activity,
                imageUrl);
        if (TextUtils.isEmpty(shortUrl)) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(
                    shareListener).withText(text).withMedia(mediaImage)
                    .withTitle(title).withTargetUrl(targetUrl).share();
        } else {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(
                    shareListener).withText(text).withMedia(mediaImage)
                    .withTitle(title).withTargetUrl(shortUrl).share();
        }


    }

    /**
     * 分享到微信好友
     */
    public void shareWeChat() {
        UMImage mediaImage = new UMImage(activity,
                imageUrl);
        if (TextUtils.isEmpty(shortUrl)) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(mediaImage).withTitle(title).withText(text).withTargetUrl(targetUrl).share();
        } else {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(mediaImage).withTitle(title).withText(text).withTargetUrl(shortUrl).share();
        }

    }

    /**
     * 分享到微信朋友圈
     */
    public void shareWeChatCircle() {
        UMImage mediaImage = new UMImage(activity,
                imageUrl);
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(mediaImage);
        // For "db" Moments gets the real title; for any other type the text is passed as both
        // title and text.
        if (type.equals("db")) {
            shareAction.withTitle(title).withText(text);
        } else {
            shareAction.withTitle(text).withText(text);
        }
        if (TextUtils.isEmpty(shortUrl)) {
            shareAction.withTargetUrl(targetUrl);
        } else {
            shareAction.withTargetUrl(shortUrl);
        }
        shareAction.share();
    }

    /**
     * 将穿件的链接分享到微信朋友圈, 表现形式类似于微信网页分享到朋友圈，显示一个链接
     */
    public void shareLinkToCircle(String downloadUrl, String content, String title, String imageUrl) {
        // content fills both the title and the text, and the link is downloadUrl; this method
        // never uses shortUrl or targetUrl.
        UMImage mediaImage = new UMImage(activity,
                imageUrl);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withTitle(content).withText(content).withMedia(mediaImage).withTargetUrl(downloadUrl).share();
    }

    @Override
    public void onResponse(int code, Object object, boolean fromCahce) {
        //分享成功后的 回调（资讯）
        if (code == 139) {
            // Only code 139 is handled. The JSON object is turned back into a string, parsed into
            // MsgBase with Gson, and a successful result is only logged.
            JSONObject JObject = (JSONObject) object;
            String value = JObject.toString();
            // The date pattern lets Gson parse MsgBase date fields written as yyyy-MM-dd HH:mm:ss.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            MsgBase entityBase = gson.fromJson(value,
                    MsgBase.class);
            boolean succeed = entityBase.isSucceed();
            if (succeed) {
                android.util.Log.e("success", "分享成功回调");
            }
        }

    }

    @Override
    public void onError(int code, int errorType) {
        // A failure of the post-share request is only logged; the user sees nothing.
        android.util.Log.e("success", "分享失败回调");
    }

    /**
     * 请求短链接是需要请求获取一个AccessToken就像公共平台获取一样
     */
    private void requestAccessToken(final String longUrl) {
        // Step one of the chain fetches a WeChat access token with client credentials. The same
        // HttpUtils client and long URL go to ShortUrlRequestCallback, so the second request
        // reuses them.
        HttpUtils client = new HttpUtils();
        String appId = "YOUR_WECHAT_APP_ID";
        String secret = "YOUR_WECHAT_APP_SECRET";
        String url = "https://api.weixin.qq.com/cgi-bin/token" + "?grant_type=client_credential&"
                + "appid=" + appId + "&secret=" + secret;
        client.send(HttpRequest.HttpMethod.GET, url,
                new ShortUrlRequestCallback(this, longUrl, client));
    }

}
