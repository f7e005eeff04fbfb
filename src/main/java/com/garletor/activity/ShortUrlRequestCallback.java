/*
 * Handles the first of two chained requests that shorten the invite link. Its reply supplies an
 * access token, which is used to post a long2short request for longUrl to the WeChat short-URL
 * API. The reply to that post goes to ShortUrlResultCallback.
 */
package com.garletor.activity;

import com.google.gson.GsonBuilder;

import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import com.torlelia.tuiguang.common.util.AppUtils;

class ShortUrlRequestCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String>{

    private final String longUrl;

    final InvateFriendsActivity activity;

    ShortUrlRequestCallback(InvateFriendsActivity activity, String longUrl) {
        this.activity = activity;
        this.longUrl = longUrl;
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String message)
    {
        // When the token request fails, this only shows the message; no QR code is drawn from this
        // path.
        AppUtils.showToast(activity.getApplicationContext(), message, false);
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo)
    {
      com.lidroid.xutils.http.RequestParams requestParams;
      String response = responseInfo.result;
      try
      {
        // The token is sent in the query string of the second request, not in its body.
        String accessToken = new JSONObject(response).optString("access_token");
        requestParams = new com.lidroid.xutils.http.RequestParams();
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("action", "long2short");
        body.put("long_url", this.longUrl);
        // The body is JSON with action long2short and long_url. HTML escaping is turned off so
        // characters such as & and = in the URL stay literal.
        String json = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(body);

        try
        {
          requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
          // Passing this lets the result callback reach the shared activity through its parent
          // field.
          activity.requester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, "https://api.weixin.qq.com/cgi-bin/shorturl?access_token=" + accessToken, requestParams, new ShortUrlResultCallback(this));
        }
        catch (UnsupportedCharsetException e)
        {
          e.printStackTrace();
        }
      }
      catch (JSONException e)
      {
        // A reply that is not valid JSON is only logged, and no second request is sent.
        e.printStackTrace();
      }
    }
}
