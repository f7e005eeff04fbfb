package com.garletor.activity;

import com.garletor.bean.Question;
import com.garletor.myspinner.MySpinner;

/**
 * Stores the id of the question picked in the first spinner and saves it as selection 1.
 */
class SetQuestionFirstSelectListener implements MySpinner.OnSelectListener {
    final SetQuestionActivity activity;

    SetQuestionFirstSelectListener(SetQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Object item) {
        Question q = (Question) item;
        activity.selectedId1 = q.getId();
        activity.saveSelection(1, q);
    }
}
