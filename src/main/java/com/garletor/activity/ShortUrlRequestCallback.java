package com.garletor.activity;

import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import com.torlelia.tuiguang.common.util.AppUtils;

/**
 * This first step reads the access token from the reply, then asks the WeChat shorturl API to
 * shorten longUrl.
 */
class ShortUrlRequestCallback extends com.b.a.e.a.d_2<String>{

    private final String longUrl;

    final InvateFriendsActivity activity;

    ShortUrlRequestCallback(InvateFriendsActivity activity, String longUrl) {
        this.activity = activity;
        this.longUrl = longUrl;
    }

    @Override
    public void a(com.b.a.d.c_2 error, String message)
    {
        AppUtils.showToast(activity.getApplicationContext(), message, false);
    }

    @Override
    public void a(com.b.a.e.e_2<String> responseInfo)
    {
      com.b.a.e.d_2 requestParams;
      String response = responseInfo.a;
      try
      {
        // optString returns an empty string when there is no token, and the request is still sent.
        String accessToken = new JSONObject(response).optString("access_token");
        requestParams = new com.b.a.e.d_2();
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("action", "long2short");
        body.put("long_url", this.longUrl);
        // HTML escaping is turned off so characters such as '=' and '&' in the long URL reach the
        // JSON unchanged.
        String json = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(body);

        try
        {
          // The body is sent as UTF-8 so non-ASCII characters in the URL reach the API intact.
          requestParams.a(new StringEntity(json, "UTF-8"));
          activity.requester.a(com.b.a.e.b.c_2.a_2.POST, "https://api.weixin.qq.com/cgi-bin/shorturl?access_token=" + accessToken, requestParams, new ShortUrlResultCallback(this));
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
}
