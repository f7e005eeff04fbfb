/*
 * Retry handler that resubmits the answer already stored on CheckAnswersActivity when the loading
 * tip is tapped.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;

class CheckAnswersCallback implements TipController.TipListener {
    final CheckAnswersActivity activity;

    CheckAnswersCallback(CheckAnswersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        activity.submitAnswer(activity.answer);
    }
}
