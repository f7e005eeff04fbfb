/*
 * Final step of SharePopup's short-URL chain. It parses the shorturl reply and stores short_url
 * into the SharePopup two levels up through outer.outer. When the reply has no short_url, it
 * stores the original long URL instead. A failed request only shows a toast and leaves shortUrl
 * untouched.
 */
package com.garletor.layout;

import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ShortUrlResponseCallback extends RequestCallBack<String> {
    final ShortUrlRequestCallback outer;
    private final String originalUrl;

    ShortUrlResponseCallback(ShortUrlRequestCallback shorturlrequestcallback,
                             String originalUrl1) {
        outer = shorturlrequestcallback;
        originalUrl = originalUrl1;
    }

    @Override
    public void onFailure(HttpException httpexception,
                        String s) {
        Toast.makeText(outer.outer.activity, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject mJSONObject = new JSONObject(
                    responseInfo.result);
            // A reply without short_url ends with shortUrl set to originalUrl, so later shares
            // link to the long URL.
            outer.outer.shortUrl = mJSONObject.optString("short_url");
            if (!TextUtils.isEmpty(outer.outer.shortUrl))
                outer.outer.shortUrl = mJSONObject.optString("short_url");
            else
                outer.outer.shortUrl = originalUrl;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
