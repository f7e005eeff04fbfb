/*
 * Displays the "content" string extra in one TextView; tapping the text runs
 * CommentDetailCloseListener with this activity.
 */
package com.garletor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

public class CommentDetailActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);
		Intent intent = getIntent();
		// A missing extra yields null, which the TextView shows as empty text.
		String comment = intent.getStringExtra("content");
		TextView commentView = (TextView)findViewById(R.id.content);
		commentView.setText(comment);
		commentView.setOnClickListener(new CommentDetailCloseListener(this));
	}

	
}
