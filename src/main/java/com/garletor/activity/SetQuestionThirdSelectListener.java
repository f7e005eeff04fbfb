/*
 * Works like the second-spinner listener but for slot 3: the picked Question's id goes to
 * selectedId3 and saveSelection receives 3, and an item that is not a Question throws
 * ClassCastException.
 */
package com.garletor.activity;

import com.garletor.bean.Question;
import com.garletor.myspinner.MySpinner;

class SetQuestionThirdSelectListener implements MySpinner.OnSelectListener {
    final SetQuestionActivity activity;

    SetQuestionThirdSelectListener(SetQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Object item) {
        Question q = (Question) item;
        activity.selectedId3 = q.getId();
        activity.saveSelection(3, q);
    }
}
