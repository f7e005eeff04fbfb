/*
 * FAQ screen with five question rows, each paired with an answer view whose starting visibility
 * comes from the layout. Tapping a question or its answer flips that answer between shown and
 * gone, and the back icon closes the page. initAnswerViews must run before bindClickListeners,
 * because the latter sets listeners on the answer fields the former fills.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * 常见问题
 */
public class DbProblemsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Answer views looked up once; answerN belongs to the row questionN.
     */
    private TextView answer1, answer2, answer3, answer4, answer5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_problems);
        initAnswerViews();
        bindClickListeners();
    }

    /**
     * 初始化控件
     */
    private void initAnswerViews() {
        answer1 = (TextView) findViewById(R.id.answer_1);
        answer2 = (TextView) findViewById(R.id.answer_2);
        answer3 = (TextView) findViewById(R.id.answer_3);
        answer4 = (TextView) findViewById(R.id.answer_4);
        answer5 = (TextView) findViewById(R.id.answer_5);
        ((TextView) findViewById(R.id.title_name)).setText("常见问题") ;
    }

    /**
     * 绑定监听器
     */
    private void bindClickListeners() {
        findViewById(R.id.icon_back).setOnClickListener(this);
        findViewById(R.id.question1).setOnClickListener(this);
        findViewById(R.id.question2).setOnClickListener(this);
        findViewById(R.id.question3).setOnClickListener(this);
        findViewById(R.id.question4).setOnClickListener(this);
        findViewById(R.id.question5).setOnClickListener(this);
        // Answers get the listener too, so tapping an open answer folds it again.
        answer1.setOnClickListener(this);
        answer2.setOnClickListener(this);
        answer3.setOnClickListener(this);
        answer4.setOnClickListener(this);
        answer5.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each question id falls through to its answer id, so both share one toggle branch.
        switch (v.getId()) {
            case R.id.question1:
            case R.id.answer_1:
                // isShown also checks ancestors; if a parent is hidden it reads false and the
                // answer is set visible rather than gone.
                if (answer1.isShown()) {
                    answer1.setVisibility(View.GONE);
                } else {
                    answer1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.question2:
            case R.id.answer_2:
                if (answer2.isShown()) {
                    answer2.setVisibility(View.GONE);
                } else {
                    answer2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.question3:
            case R.id.answer_3:
                if (answer3.isShown()) {
                    answer3.setVisibility(View.GONE);
                } else {
                    answer3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.question4:
            case R.id.answer_4:
                if (answer4.isShown()) {
                    answer4.setVisibility(View.GONE);
                } else {
                    answer4.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.question5:
            case R.id.answer_5:
                if (answer5.isShown()) {
                    answer5.setVisibility(View.GONE);
                } else {
                    answer5.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.icon_back:
                // Back icon closes this screen.
                finish();
                break;
        }

    }
}
