/*
 * Calls requestQuestions on ManagerQuestionActivity again when the tip view is tapped, acting as
 * its retry action.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;

class ManagerQuestionRefreshListener implements TipController.TipListener {

    final ManagerQuestionActivity activity;

    ManagerQuestionRefreshListener(ManagerQuestionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTipClick() {
        activity.requestQuestions();
    }


}
