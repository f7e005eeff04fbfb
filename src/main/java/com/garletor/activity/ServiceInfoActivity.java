/*
 * Shows a fixed terms screen. It sets the layout, writes the title onto the title bar and closes
 * when the back icon is tapped.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * 服务条款 (opened from the about screen).
 */
public class ServiceInfoActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_info);
		((TextView) findViewById(R.id.title_name)).setText("服务条款");
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back icon is the only view given this listener, so any click ends the screen.
		finish();
	}
}
