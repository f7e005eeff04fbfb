/*
 * Confirms downloading over mobile data: closes the controller's dialog, then resumes through the
 * shared download manager with the bound item's downloaded size.
 */
package com.torlelia.tuiguang.download;

import android.view.View;

import com.torlelia.tuiguang.ImageLoader;

class ConfirmWifiDownloadListener implements View.OnClickListener {
    final DownloadButtonController owner;

    ConfirmWifiDownloadListener(DownloadButtonController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
          owner.dialog.dismiss();
          ImageLoader.getInstance(owner.context).getDownloadManager().resumeDownload(owner.item.getDownloadedSize());
    }
}
