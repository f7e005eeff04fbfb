/*
 * Returns true for every long click, so the event counts as handled and no further long-press
 * handling runs.
 */
package com.garletor.activity;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {

    final InformationDetailActivity activity;

    ConsumeLongClickListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
