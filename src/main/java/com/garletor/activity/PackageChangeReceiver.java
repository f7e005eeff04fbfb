/*
 * Keeps the app's installed-package records in step with system install and uninstall broadcasts.
 * A fresh install is recorded, and its download file path is looked up and sent to the activity's
 * handler. A replacing install lowers the update count. A full removal drops the package from
 * MyApp.installedApps and dataManager and notifies the download manager.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.garletor.app.MyApp;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.torlelia.tuiguang.common.util.PackageUtils;

class PackageChangeReceiver extends BroadcastReceiver{

    final HomeTabActivity activity;

    PackageChangeReceiver(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      // The intent data is a package URI, so its scheme-specific part is the bare package name.
      String packageName = intent.getData().getSchemeSpecificPart();
      if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
        // REPLACING is true when an existing package is upgraded rather than newly installed.
        boolean isReplacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
        // The download manager is notified for both kinds of install, before the branch splits.
        activity.dataManager.getDownloadManager().onPackageInstalled(packageName);
        if (isReplacing) {
          // Each upgrade lowers the update count by one, for example from 3 to 2.
          activity.dataManager.setUpdateCount(-1 + activity.dataManager.getUpdateCount());
          PackageUtils.deleteByPackage(activity.getApplicationContext(), packageName);
          activity.dataManager.getPendingInstalls().remove(packageName);
        } else {
          activity.dataManager.addInstalledPackage(packageName);
          Message message = new Message();
          String installedPackagePath=null;
          // If there is no download info for this package, the exception is printed, the
          // pending-install removal is skipped and PACKAGE_PATH is sent as null.
          try {
            installedPackagePath = activity.dataManager.getDownloadInfo(packageName).filePath;
            activity.dataManager.getPendingInstalls().remove(packageName);
          } catch (Exception e) {
            e.printStackTrace();
          }
          // The user-app list is rebuilt from the system rather than patched with the one new
          // entry.
          MyApp.installedApps = AppUtils.getUserApps(context);
          Bundle bundle = new Bundle();
          bundle.putString("PACKAGE_PATH", installedPackagePath);
          message.setData(bundle);
          activity.handler.sendMessage(message);
        }
      } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)
          && !intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
        // Reached only for a full uninstall; a removal flagged REPLACING belongs to an upgrade,
        // which the PACKAGE_ADDED branch handles.
        try {
          int j=0;
          // j holds the current index, so i=j+1 moves one place forward per pass over
          // installedApps.
          for (int i = 0; i < MyApp.installedApps.size(); i=j+1) {
              j=i;
            if (packageName.equals(MyApp.installedApps.get(i).packageName)) {
              MyApp.installedApps.remove(i);
            }
          }
          activity.dataManager.removeInstalledPackage(packageName);
          activity.dataManager.getDownloadManager().onPackageRemoved(packageName);
          PackageUtils.deleteByPackage(activity.getApplicationContext(), packageName);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    }
  }
