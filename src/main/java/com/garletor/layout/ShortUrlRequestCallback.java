/*
 * Second step of SharePopup's short-URL chain. It receives the WeChat access-token reply, posts
 * the long URL to the shorturl endpoint, and hands that reply to ShortUrlResponseCallback. It
 * reuses the HttpUtils client and long URL passed from SharePopup.requestAccessToken. A failed
 * token request only shows its message as a toast. A reply that is not JSON is printed and ends
 * the chain, so shortUrl stays empty and shares use targetUrl.
 */
package com.garletor.layout;

import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

class ShortUrlRequestCallback extends RequestCallBack<String> {
    final SharePopup outer;
    private final String longUrl;
    private final HttpUtils client;

    ShortUrlRequestCallback(SharePopup sharepopup, String longUrl1, HttpUtils httpUtils) {
        outer = sharepopup;
        longUrl = longUrl1;
        client = httpUtils;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        AppUtils.showToast(outer.activity, s, false);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String s = responseInfo.result;
        try {
            //获取到AccessToken
            JSONObject mJSONObject = new JSONObject(s);
            // optString does not throw on a missing key, so a reply without access_token still
            // leads to the POST below.
            String access_token = mJSONObject.optString("access_token");
            //开始请求
            RequestParams httpParams = new RequestParams();
            Map map = new HashMap();
            map.put("action", "long2short");
            map.put("long_url", longUrl);
            // The body becomes a JSON object with action long2short and long_url set.
            // disableHtmlEscaping keeps characters such as & and = in the URL literal instead of
            // Gson's unicode escapes.
            String json = (new GsonBuilder()).setPrettyPrinting().disableHtmlEscaping().create().toJson(map);
            httpParams.setBodyEntity(new StringEntity(json, "UTF-8"));
            client.send(HttpRequest.HttpMethod.POST,
                    (new StringBuilder()).append("https://api.weixin.qq.com/cgi-bin/shorturl").append("?access_token=").append(access_token).toString(), httpParams,
                    new ShortUrlResponseCallback(this, longUrl));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }
}
