/*
 * Handles the HTTP response to a profile photo upload from PersonalInfoActivity by parsing the
 * body as MsgPicture JSON. On success the returned URL is saved as "photo" in InfoPrefs, the
 * activity's temp file is deleted and the head image is reloaded. A failed result shows the server
 * message, and code 100000 also opens login and clears stored user info.
 */
package com.garletor.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garletor.bean.MsgPicture;
import com.garletor.util.InfoPrefs;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

class PersonalPhotoUploadCallback extends RequestCallBack<String> {
    PersonalPhotoUploadCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A transport failure only shows the library's message and changes no state.
        AppUtils.showToast(activity.getApplicationContext(), msg, false);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Dates in the response are parsed with the pattern yyyy-MM-dd HH:mm:ss.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        MsgPicture msgUser = gson.fromJson(responseInfo.result, MsgPicture.class);
        if (msgUser.isSucceed()) {
            AppUtils.showToast(activity.getApplicationContext(), "上传成功", false);
            // With no data the success toast still shows, but nothing is saved and the temp file
            // stays.
            if (msgUser.getData() != null) {
                String photoUrl = msgUser.getData().getPhoto();
                InfoPrefs.putString(activity, "photo", photoUrl);
                activity.deleteTempFile();
                // An empty URL is still stored, but no image load is attempted.
                if (!TextUtils.isEmpty(photoUrl)) {
                    // The image is loaded at the personal_picture dimension, in pixels.
                    int size = activity.getResources().getDimensionPixelSize(R.dimen.personal_picture);
                    AppUtils.loadImage(size, activity.headImage, photoUrl);
                }
            }
        } else {
            AppUtils.showToast(activity.getApplicationContext(), msgUser.getMessage(), false);
            if (msgUser.getCode() == 100000) {
                activity.startActivity(new Intent(activity, BenLoginActivity.class));
                new UserInfoStore(activity).clearUserInfo();
            }
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    final PersonalInfoActivity activity;
}
