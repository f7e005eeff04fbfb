/*
 * Retry handler for MyGameActivity's tip view: a tap requests the data again through
 * ServerApi.fetchUser113, using the application context and the activity.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class MyGameCallback implements TipController.TipListener {

    MyGameCallback(MyGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchUser113(activity.getApplicationContext(), activity);
    }

    final MyGameActivity activity;
}
