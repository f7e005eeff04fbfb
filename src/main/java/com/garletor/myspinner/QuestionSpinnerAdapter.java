/*
 * Adapter for one of several security-question spinners. The owner passes the choices made so far,
 * by spinner number, through updateSelected; isEnabled then disables any question another spinner
 * holds, and getView shows each question's text and greys the disabled ones.
 */
package com.garletor.myspinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garletor.bean.Question;

import java.util.HashMap;
import java.util.List;

/**
 * The security questions of one spinner. A question already chosen in another spinner is shown
 * greyed and can't be chosen here.
 */
public class QuestionSpinnerAdapter extends ArrayAdapter<Question> {

	/**
	 * Empty until updateSelected runs, so at first every question is enabled.
	 */
	private HashMap<Integer, Question> taken = new HashMap<Integer, Question>();
	private String tag;

	public QuestionSpinnerAdapter(Context context, int itemLayout, List<Question> questions) {
		super(context, itemLayout, questions);
	}

	/** Marks the questions chosen so far (keyed by spinner 1, 2, 3); spinnerTag names the spinner this adapter serves. */
	public void updateSelected(String spinnerTag, HashMap<Integer, Question> selected) {
		tag = spinnerTag;
		// The caller's map itself is kept, so later changes to it show at the next redraw.
		taken = selected;
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		for (Integer spinner : taken.keySet()) {
			// Keys are compared as strings with the tag: with tag "2" and choices {1: question 5,
			// 2: question 7}, question 5 is disabled and question 7, this spinner's own choice,
			// stays enabled.
			if (!String.valueOf(spinner).equals(tag) && taken.get(spinner).getId() == getItem(position).getId()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// Replaces the text ArrayAdapter put in the row with the question text.
		view.setText(getItem(position).getQuestion());
		view.setEnabled(isEnabled(position));
		return view;
	}
}
