/*
 * Takes the short-URL reply, stores short_url in customShareUrl and draws the QR code from it. If
 * the reply carries no short link, it draws the QR code from shareUrl instead.
 */
package com.garletor.activity;

import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ShortUrlResultCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String>{

    final ShortUrlRequestCallback parent;

    ShortUrlResultCallback(ShortUrlRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String message)
    {
      Toast.makeText(parent.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo)
    {
      String response = responseInfo.result;
      try
      {
        String shortUrl = new JSONObject(response).optString("short_url");
        parent.activity.customShareUrl = shortUrl;
        // An empty or missing short_url still overwrites customShareUrl, and the original shareUrl
        // is then encoded instead.
        if (!TextUtils.isEmpty(parent.activity.customShareUrl))
            parent.activity.showQrCode(parent.activity.customShareUrl);
        else
            parent.activity.showQrCode(parent.activity.shareUrl);
      }
      catch (JSONException e)
      {
        // A reply that cannot be parsed leaves customShareUrl unchanged and draws no QR code.
        e.printStackTrace();
      }

    }
}
