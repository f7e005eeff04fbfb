/*
 * Turns update-download broadcasts into a queued APK download. It builds a request from the update
 * URL, description and title held in dataManager. It then enqueues the request on the app's
 * download manager and stores the returned id back through setDownloadId.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlelia.tuiguang.common.download.DownloadManager;
import com.torlelia.tuiguang.common.util.AppUtils;

class DownloadReceiver extends BroadcastReceiver {

    final HomeTabActivity activity;

    DownloadReceiver(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // These two actions are accepted but have no effect in this receiver.
        if (action.equals("com.torlelia.tuiguang.broadcast.FORCE_EXIT") || action.equals("com.torlelia.tuiguang.broadcast.REMIND_LATTER")) {

        } else {

            // Unlike the DOWNLOAD branch below, this path does not catch errors while building the
            // request and does not finish the activity.
            if (action.equals("com.torlelia.tuiguang.broadcast.DOWNLOAD_OPT")) {
                DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(Uri.parse(activity.dataManager.getUpdateUrl()));

                request.setDescription(activity.dataManager.getUpdateDescription());

                request.setTitle(activity.dataManager.getUpdateTitle());
                request.setVisibleInDownloadsUi(true);

                request.setNotificationVisibility(3);

                // The package-archive MIME type marks the downloaded file as an installable
                // Android package.
                request.setMimeType("application/vnd.android.package-archive");
                activity.dataManager.setDownloadId(activity.dataManager.getDownloadManager().enqueue(request));


            } else if (action.equals("com.torlelia.tuiguang.broadcast.DOWNLOAD")) {

                DownloadManager.DownloadRequest request = null;
                // A bad update URL is shown as a toast with the exception text. The request then
                // stays null, so nothing is enqueued and the activity stays open.
                try {
                    request = new DownloadManager.DownloadRequest(Uri.parse(activity.dataManager.getUpdateUrl()));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, e.toString(), false);
                }
                if (request != null) {
                    request.setDescription(activity.dataManager.getUpdateDescription());

                    request.setTitle(activity.dataManager.getUpdateTitle());
                    request.setVisibleInDownloadsUi(true);

                    request.setNotificationVisibility(3);

                    request.setMimeType("application/vnd.android.package-archive");
                    activity.dataManager.setDownloadId(activity.dataManager.getDownloadManager().enqueue(request));


                    // Only this action closes the home activity, and only after the download has
                    // been queued.
                    activity.finish();
                }

            }
        }
    }
}
