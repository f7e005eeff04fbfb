/*
 * Shows three saved security questions read-only and closes on either the back icon or the
 * complete button. The questions arrive from the caller as a serializable "list" extra, and
 * onCreate reads that list before initView because initView indexes into it.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garletor.bean.Question;
import com.torlelia.tuiguang.R;

import java.util.ArrayList;
import java.util.List;

public class AlreadyQuestionActivity extends BaseActivity implements View.OnClickListener{
	
	private List<Question>  questions=new ArrayList<Question>();
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_question);
		 // This replaces the empty default list. The caller must pass at least three Question
		 // items, or the get calls in initView fail.
		 questions=(List<Question>  ) getIntent().getSerializableExtra("list");
		initView();
		initViewOnClick();
		
	}
	
	private void initView() {
		TextView question1TV =(TextView) findViewById(R.id.question1);
		TextView question2TV=(TextView) findViewById(R.id.question2);
		TextView question3TV=(TextView) findViewById(R.id.question3);
		TextView title=(TextView) findViewById(R.id.title_name);
		// Only the first three entries are displayed; any further entries are ignored.
		question1TV.setText(questions.get(0).getQuestion());
		question2TV.setText(questions.get(1).getQuestion());
		question3TV.setText(questions.get(2).getQuestion());
		title.setText("查看密保");
		
	}
	 
	
	private void initViewOnClick() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.btn_complete).setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The complete button and the back icon do the same thing: close the screen.
		case R.id.btn_complete:
			finish();
			break;
		case R.id.icon_back:			
			finish();
			break;

		default:
			break;
		}
	}

}
