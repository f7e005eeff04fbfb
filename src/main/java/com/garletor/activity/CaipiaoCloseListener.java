/*
 * Closes the CaipiaoLinkActivity when the attached view is clicked, by calling finish on it.
 */
package com.garletor.activity;

import android.view.View;

class CaipiaoCloseListener implements View.OnClickListener {
    final CaipiaoLinkActivity activity;

    CaipiaoCloseListener(CaipiaoLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
