/*
 * Intercepts share links inside the article web view and handles them natively. A URL containing
 * one of five fanlibao marker strings stops loading and runs shareWeChat, shareWeChatCircle,
 * shareSina or shareQzone, or copies shareUrl to the clipboard. Each action requires isLoggedIn;
 * otherwise the login screen opens instead. Any other URL is left to the default WebViewClient
 * handling.
 */
package com.garletor.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garletor.layout.SharePopup;
import com.torlelia.tuiguang.common.util.AppUtils;

class InformationWebViewClient extends WebViewClient {

    final InformationDetailActivity activity;

    InformationWebViewClient(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Markers are checked in this order with contains, so a URL holding several markers gets
        // the action of the first match.
        if (url.contains("fanlibao.wx")) {
            // Stopping the load keeps the web view on its current page while the share runs
            // natively.
            view.stopLoading();
            if (activity.isLoggedIn) {
                // A new SharePopup is built on each click from the article's shareUrl, title,
                // content, imageUrl and articleId, tagged "information".
                SharePopup sharePopup = new SharePopup(activity, activity.shareUrl, activity.title, activity.content, activity.imageUrl, activity.articleId, "information");
                sharePopup.shareWeChat();
            } else {
                Intent hongbaoActivity = new Intent(activity, BenLoginActivity.class);
                activity.startActivity(hongbaoActivity);
            }
        } else if (url.contains("fanlibao.circle")) {
            view.stopLoading();
            if (activity.isLoggedIn) {
                SharePopup sharePopup = new SharePopup(activity, activity.shareUrl, activity.title, activity.content, activity.imageUrl, activity.articleId, "information");
                sharePopup.shareWeChatCircle();
            } else {
                Intent hongbaoActivity = new Intent(activity, BenLoginActivity.class);
                activity.startActivity(hongbaoActivity);
            }
        } else if (url.contains("fanlibao.sina")) {
            view.stopLoading();
            if (activity.isLoggedIn) {
                SharePopup sharePopup = new SharePopup(activity, activity.shareUrl, activity.title, activity.content, activity.imageUrl, activity.articleId, "information");
                sharePopup.shareSina();
            } else {
                Intent hongbaoActivity = new Intent(activity, BenLoginActivity.class);
                activity.startActivity(hongbaoActivity);
            }
        } else if (url.contains("fanlibao.qzone")) {
            view.stopLoading();
            if (activity.isLoggedIn) {
                SharePopup sharePopup = new SharePopup(activity, activity.shareUrl, activity.title, activity.content, activity.imageUrl, activity.articleId, "information");
                sharePopup.shareQzone();
            } else {
                Intent hongbaoActivity = new Intent(activity, BenLoginActivity.class);
                activity.startActivity(hongbaoActivity);
            }
        } else if (url.contains("fanlibao.copy")) {
            view.stopLoading();
            if (activity.isLoggedIn) {
                // Puts shareUrl on the clipboard as plain text and confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(activity.shareUrl);
                AppUtils.showToast(activity, "已成功复制到剪贴板", false);
            } else {
                Intent hongbaoActivity = new Intent(activity, BenLoginActivity.class);
                activity.startActivity(hongbaoActivity);
            }
        } else {
            // URLs without a marker get the base class result, which lets the web view load them
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Intercepted URLs are handled natively and not loaded by the web view.
        return true;
    }
}
