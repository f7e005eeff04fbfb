/*
 * Launches an installed app by package name. When the package manager supplies a launch intent,
 * the launch is recorded with StatisticsReporter and the app is started; otherwise a toast is
 * shown.
 */
package com.garletor.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torlelia.tuiguang.db.StatisticsReporter;
import com.torlelia.tuiguang.common.util.AppUtils;

public class LaunchAppClickListener implements View.OnClickListener {
    private String packageName;
    private Context context;

    public LaunchAppClickListener(Context context, String packageName) {
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package has no launchable activity.
        if (i != null) {
            StatisticsReporter.getInstance().recordLaunch(packageName);
            context.startActivity(i);
        } else {
            AppUtils.showToast(context, "权限不足", false);
        }
    }
}
