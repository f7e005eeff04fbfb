/*
 * Refreshes flowerView for every message it receives, because dispatchMessage is overridden and
 * ignores the message contents.
 */
package com.garletor.activity;

import android.os.Handler;
import android.os.Message;

class HongBaoHandler extends Handler {

    final HongBaoActivity activity;

    HongBaoHandler(HongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        activity.flowerView.refresh();
    }

}
