package com.garletor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garletor.bean.Question;

/**
 * Second-spinner counterpart of the first listener; records the picked question as selection 2 and
 * its id in selectedId2.
 */
class SetQuestionSecondSelectListener implements AdapterView.OnItemSelectedListener {
    final SetQuestionActivity activity;

    SetQuestionSecondSelectListener(SetQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position indexes activity.questions, so the spinner must be filled from that same list
        // in the same order.
        activity.selectedId2 = ((Question) activity.questions.get(position)).getId();
        activity.saveSelection(2, (Question) activity.questions.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
