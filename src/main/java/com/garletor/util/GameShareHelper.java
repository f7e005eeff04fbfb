/*
 * Shares a game to WeChat, WeChat Moments, Sina Weibo and Qzone through the Umeng share API. Each
 * post carries the game's icon, text built from the game's name, and the link passed in by the
 * caller. Every share reports to one GameShareListener, which reads the activity field to show its
 * toasts.
 */
package com.garletor.util;

import android.app.Activity;

import com.garletor.download.UserGame;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class GameShareHelper {
    /**
     * Package-visible because GameShareListener uses it as the toast context.
     */
    Activity activity;
    private UMShareListener shareListener = new GameShareListener(this);
    private UserGame game;

    public GameShareHelper(Activity activity, UserGame game) {
        this.activity = activity;
        this.game = game;
    }

    public void shareToSina(String url) {
        // Each share method reads game.getGame() at call time, so game must hold a non-null game
        // by then.
        UMImage image = new UMImage(activity, game.getGame().getIcon());
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                .withText(getShareText()).withMedia(image).withTargetUrl(url).share();
    }

    public void shareToWechat(String url) {
        UMImage image = new UMImage(activity, game.getGame().getIcon());
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                .withMedia(image).withTitle("免费首充爽到不行").withText(getShareText()).withTargetUrl(url).share();
    }

    public void shareToWechatCircle(String url) {
        UMImage image = new UMImage(activity, game.getGame().getIcon());
        // Moments gets the title string as both its title and its text, unlike the other three
        // platforms.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                .withTitle(getShareTitle()).withText(getShareTitle()).withMedia(image).withTargetUrl(url).share();
    }

    public void shareToQzone(String url) {
        UMImage image = new UMImage(activity, game.getGame().getIcon());
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(getShareText())
                .withMedia(image).withTitle("免费首充爽到不行").withTargetUrl(url).share();
    }

    private String getShareTitle() {
        // Both strings put the game name between book-title marks, so a game named X gives a title
        // starting with 《X》.
        return "《" + game.getGame().getName() + "》免费首充爽到不行,送你5.99元红包,一起来边玩手游边赚钱吧！";
    }

    private String getShareText() {
        return "我在返利宝玩《" + game.getGame().getName() + "》,送你5.99元红包,一起边玩手游边赚钱吧！";
    }
}
