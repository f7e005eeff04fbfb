/*
 * Clears both caches once the confirm dialog is accepted, then shows 0KB and a cache-cleared
 * toast. It also resets the stored version, which SplashNavigateRunnable compares with versionName
 * to choose between Whatsnew and the home tab.
 */
package com.garletor.activity;

import android.view.View;

import com.garletor.dialog.MessageDialog;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.common.CacheManager;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.torlelia.tuiguang.common.util.CacheFiles;

class SoftSettingClearCacheListener implements View.OnClickListener {
    final SoftSettingActivity activity;
    private final MessageDialog dialogHelper;

    SoftSettingClearCacheListener(SoftSettingActivity activity, MessageDialog dialogHelper) {
        this.activity = activity;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void onClick(View v) {
        CacheManager.getInstance(activity).clear();
        CacheFiles.getInstance().clearAll();
        InfoPrefs.putString(activity, "version", "");
        // The label is set directly rather than measured.
        activity.cacheSizeText.setText("0KB");
        AppUtils.showToast(activity.getApplicationContext(), "缓存已清除", false);
        dialogHelper.hideDialog();
    }
}
