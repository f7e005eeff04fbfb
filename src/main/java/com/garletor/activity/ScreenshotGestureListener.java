/*
 * Turns gestures on the screenshot viewer into page changes and overlay toggles on
 * ScreenshotActivity.
 */
package com.garletor.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScreenshotGestureListener extends GestureDetector.SimpleOnGestureListener {

    ScreenshotGestureListener(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float absX = Math.abs(velocityX);
        float absY = Math.abs(velocityY);
        // Only a mostly horizontal fling faster than 500 pixels per second counts: velocityX -800
        // with velocityY 300 goes to the next page, while 400 is ignored.
        if (absX > absY && absX > 500) {
            if (velocityX > 0) {
                activity.previousPage();
            } else {
                activity.nextPage();
            }
            activity.toggleOverlay();
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        activity.toggleOverlay();
        // Toggles the overlay but returns false, so the tap is not reported as consumed.
        return false;
    }

    final ScreenshotActivity activity;
}
