/*
 * Click handler that finishes the ScreenshotActivity it was built with, which closes the
 * screenshot viewer.
 */
package com.garletor.activity;

import android.view.View;

class ScreenshotCloseListener implements View.OnClickListener {
    ScreenshotCloseListener(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    final ScreenshotActivity activity;
}
