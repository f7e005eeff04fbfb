/*
 * Builds the WeChat OAuth authorize link whose redirect target is the server's red-packet
 * callback, carrying the user's ids in the state parameter.
 */
package com.garletor.util;

import java.net.URLEncoder;

public class WechatUrls {
    /**
     * Static, and rewritten by every getHongbaoUrl call.
     */
    private static String serverUrl;
    private static String authBaseUrl = "https://open.weixin.qq.com/connect/oauth2/authorize?";
    private static String appId = "YOUR_WECHAT_APP_ID";

    public static String getHongbaoUrl() {
        // 按服务器地址选择正式或测试的红包回调地址
        if ("http://main.example:8080/appserver/".equals("http://main.example:8080/appserver/")) {
            serverUrl = "http://main.example/appserver/wechat/hongbao";
        } else {
            serverUrl = "http://staging.example/appserver/wechat/hongbao";
        }
        return serverUrl;
    }

    public static String buildAuthUrl(String openId, String onlyCode) {
        // The whole string is URL-encoded below so its own & and = stay inside state. For example,
        // openId "a" and onlyCode "b" give state=auth%26oid%3Da%26onlyCode%3Db.
        String str = "auth&oid=" + openId + "&onlyCode=" + onlyCode;
        return authBaseUrl +
                "appid=" + appId +
                "&redirect_uri=" + URLEncoder.encode(getHongbaoUrl()) +
                "&response_type=code&scope=snsapi_base&state="+URLEncoder.encode(str) +
                "#wechat_redirect";
    }
}
