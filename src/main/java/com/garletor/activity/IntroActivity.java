/*
 * A static rules page: the title comes from the invate_rules string, the body from activity_intro,
 * and back finishes it.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * The invite rules page opened from InvateIntroActivity: a titled page with a back button.
 */
public class IntroActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		((TextView) findViewById(R.id.title_name)).setText(R.string.invate_rules);
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon uses this listener, so any click closes the page.
		finish();
	}
}
