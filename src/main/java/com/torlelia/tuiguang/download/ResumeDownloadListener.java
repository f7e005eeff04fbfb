/*
 * On confirming a mobile-data download from a continue click, resumes the task through the
 * download manager with the listener's own context and task, then dismisses the controller's
 * current dialog.
 */
package com.torlelia.tuiguang.download;

import android.view.View;

import com.torlelia.tuiguang.ImageLoader;

class ResumeDownloadListener implements View.OnClickListener {
    final DownloadButtonController.ContinueClickListener owner;

    ResumeDownloadListener(DownloadButtonController.ContinueClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ImageLoader.getInstance(this.owner.context).getDownloadManager().resumeDownload(this.owner.task.getDownloadedSize());
        this.owner.getController().dialog.dismiss();
    }
}
