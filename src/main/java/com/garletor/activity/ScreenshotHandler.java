/*
 * Handler tied to the ScreenshotActivity it was built with that adds no message handling of its
 * own.
 */
package com.garletor.activity;

import android.os.Handler;

class ScreenshotHandler extends Handler {

    ScreenshotHandler(ScreenshotActivity activity) {
        this.activity = activity;
    }

    final ScreenshotActivity activity;
}
