/*
 * Shows a frequently-asked-questions screen of eleven question and answer pairs, where tapping
 * either a question or its answer toggles that answer between visible and GONE. onCreate runs
 * initViews before bindClickListeners, because the listeners are registered on the answer fields
 * that initViews fills. A single onClick routes every tap by view id.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * 常见问题页面
 */
public class ProblemsActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Each answerTextN is toggled by both questionN and answer_N, so the numbers in the layout ids
	 * must line up with these fields.
	 */
	private TextView answerText1;
	private TextView answerText2;
	private TextView answerText3;
	private TextView answerText4;
	private TextView answerText5;
	private TextView answerText6;
	private TextView answerText7;
	private TextView answerText8;
	private TextView answerText9;
	private TextView answerText10;
	private TextView answerText11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problems);
		initViews();
		bindClickListeners();
	}

	private void initViews() {
		answerText1 = (TextView) findViewById(R.id.answer_1);
		answerText2 = (TextView) findViewById(R.id.answer_2);
		answerText3 = (TextView) findViewById(R.id.answer_3);
		answerText4 = (TextView) findViewById(R.id.answer_4);
		answerText5 = (TextView) findViewById(R.id.answer_5);
		answerText6 = (TextView) findViewById(R.id.answer_6);
		answerText7 = (TextView) findViewById(R.id.answer_7);
		answerText8 = (TextView) findViewById(R.id.answer_8);
		answerText9 = (TextView) findViewById(R.id.answer_9);
		answerText10 = (TextView) findViewById(R.id.answer_10);
		answerText11 = (TextView) findViewById(R.id.answer_11);

		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("常见问题");
	}

	/**
	 * The activity is the only listener for the back button, all eleven question views and all
	 * eleven answer views, so onClick must handle every id registered here.
	 */
	private void bindClickListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);

		findViewById(R.id.question1).setOnClickListener(this);
		findViewById(R.id.question2).setOnClickListener(this);
		findViewById(R.id.question3).setOnClickListener(this);
		findViewById(R.id.question4).setOnClickListener(this);
		findViewById(R.id.question5).setOnClickListener(this);
		findViewById(R.id.question6).setOnClickListener(this);
		findViewById(R.id.question7).setOnClickListener(this);
		findViewById(R.id.question8).setOnClickListener(this);
		findViewById(R.id.question9).setOnClickListener(this);
		findViewById(R.id.question10).setOnClickListener(this);
		findViewById(R.id.question11).setOnClickListener(this);

		// Registering the answers as well lets a tap on an open answer collapse it.
		answerText1.setOnClickListener(this);
		answerText2.setOnClickListener(this);
		answerText3.setOnClickListener(this);
		answerText4.setOnClickListener(this);
		answerText5.setOnClickListener(this);
		answerText6.setOnClickListener(this);
		answerText7.setOnClickListener(this);
		answerText8.setOnClickListener(this);
		answerText9.setOnClickListener(this);
		answerText10.setOnClickListener(this);
		answerText11.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		// Example: with answer_1 hidden, a tap on question1 shows it, and a second tap on either
		// question1 or answer_1 hides it again.
		case R.id.question1:
		case R.id.answer_1:
			// isShown is false when the view or any ancestor is hidden, or when the view is not
			// attached, and in that case the tap sets VISIBLE. GONE, unlike INVISIBLE, also frees
			// the answer's space in the layout.
			if (answerText1.isShown()) {
				answerText1.setVisibility(View.GONE);
			} else {
				answerText1.setVisibility(View.VISIBLE);
			}
			break;
		// Cases 2 to 11 repeat the same toggle, each on its own answer view.
		case R.id.question2:
		case R.id.answer_2:
			if (answerText2.isShown()) {
				answerText2.setVisibility(View.GONE);
			} else {
				answerText2.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.question3:
		case R.id.answer_3:
			if (answerText3.isShown()) {
				answerText3.setVisibility(View.GONE);
			} else {
				answerText3.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.question4:
		case R.id.answer_4:
			if (answerText4.isShown()) {
				answerText4.setVisibility(View.GONE);
			} else {
				answerText4.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.question5:
		case R.id.answer_5:
			if (answerText5.isShown()) {
				answerText5.setVisibility(View.GONE);
			} else {
				answerText5.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.question6:
		case R.id.answer_6:
			if (answerText6.isShown()) {
				answerText6.setVisibility(View.GONE);
			} else {
				answerText6.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.question7:
		case R.id.answer_7:
			if (answerText7.isShown()) {
				answerText7.setVisibility(View.GONE);
			} else {
				answerText7.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.question8:
		case R.id.answer_8:
			if (answerText8.isShown()) {
				answerText8.setVisibility(View.GONE);
			} else {
				answerText8.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.question9:
		case R.id.answer_9:
			if (answerText9.isShown()) {
				answerText9.setVisibility(View.GONE);
			} else {
				answerText9.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.question10:
		case R.id.answer_10:
			if (answerText10.isShown()) {
				answerText10.setVisibility(View.GONE);
			} else {
				answerText10.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.question11:
		case R.id.answer_11:
			if (answerText11.isShown()) {
				answerText11.setVisibility(View.GONE);
			} else {
				answerText11.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
