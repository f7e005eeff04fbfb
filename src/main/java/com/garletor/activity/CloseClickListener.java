/*
 * Finishes LuckyCodeActivity when the bound view is clicked, closing that screen.
 */
package com.garletor.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener{

    final LuckyCodeActivity activity;

    CloseClickListener(LuckyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
