/*
 * Records the id of the question chosen in the second spinner on the activity and saves it as
 * selection 2; the cast assumes that every spinner item is a Question.
 */
package com.garletor.activity;

import com.garletor.bean.Question;
import com.garletor.myspinner.MySpinner;

class SetQuestionSecondSelectListener implements MySpinner.OnSelectListener {
    final SetQuestionActivity activity;

    SetQuestionSecondSelectListener(SetQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Object item) {
        Question q = (Question) item;
        activity.selectedId2 = q.getId();
        activity.saveSelection(2, q);
    }
}
