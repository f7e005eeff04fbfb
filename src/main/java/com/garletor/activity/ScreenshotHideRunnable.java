/*
 * Hides the screenshot overlay: it starts the activity's hideAnimation on screenshotView and then
 * sets that view to GONE.
 */
package com.garletor.activity;

import android.view.View;

class ScreenshotHideRunnable implements Runnable {

    ScreenshotHideRunnable(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.screenshotView.startAnimation(activity.hideAnimation);
        activity.screenshotView.setVisibility(View.GONE);
    }

    final ScreenshotActivity activity;
}
