package com.garletor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garletor.bean.Question;

/**
 * Stores the id of the question picked in the first spinner and saves it as selection 1; the
 * position indexes activity.questions directly, so that list must match the spinner's items.
 */
class SetQuestionFirstSelectListener implements AdapterView.OnItemSelectedListener {
    final SetQuestionActivity activity;

    SetQuestionFirstSelectListener(SetQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position is used as an index into questions, so the spinner order must follow that list.
        activity.selectedId1 = ((Question) activity.questions.get(position)).getId();
        activity.saveSelection(1, (Question) activity.questions.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
