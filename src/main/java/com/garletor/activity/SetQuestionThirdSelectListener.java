package com.garletor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garletor.bean.Question;

/**
 * Third-spinner counterpart; records the picked question as selection 3 and its id in selectedId3.
 */
class SetQuestionThirdSelectListener implements AdapterView.OnItemSelectedListener {
    final SetQuestionActivity activity;

    SetQuestionThirdSelectListener(SetQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position indexes activity.questions; a spinner built from another list would pick the
        // wrong question.
        activity.selectedId3 = ((Question) activity.questions.get(position)).getId();
        activity.saveSelection(3, (Question) activity.questions.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
