/*
 * Shows a one-screen summary of how many friends earned the user how much rebate, read from the
 * launching Intent's extras, with a title picked by the income band. Tapping any of three views
 * closes it.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * 炫耀一下
 *
 */
public class FlauntActivity extends BaseActivity implements OnClickListener{

	private TextView infoText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flaunt);
		populateInfo();
		bindClickListeners();
	}

	private void populateInfo() {
		infoText = (TextView)findViewById(R.id.show_info);
		TextView titleView = (TextView)findViewById(R.id.title);
		Intent intent = getIntent();
		// Missing extras default to 0 friends and 0 income.
		int friend = intent.getIntExtra("friendCount", 0);
		double total = intent.getDoubleExtra("totalIncome", 0);
		infoText.setText("您在返利宝，通过" + friend + "位朋友累计赚到" + total + "元返利");
		// Bands: 0, above 0 up to 100, above 100 up to 1000, above 1000; so 100 gets the second
		// title, 100.5 the third. A negative total changes no title.
		if (total == 0) {
			titleView.setText("好友都去哪儿了？");
		}else if (total > 0 && total <= 100) {
			titleView.setText("呦，还不错哦~");
		}else if (total >100 && total <= 1000) {
			titleView.setText("要请吃饭啦");
		}else if (total > 1000) {
			titleView.setText("赚大啦赚大啦");
		}
	}

	private void bindClickListeners() {
		findViewById(R.id.main).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.xuanyao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three views just finish the activity.
		switch (v.getId()) {
		case R.id.main:
			this.finish();
			break;

		case R.id.close:
			this.finish();
			break;

		case R.id.xuanyao:
			this.finish();
			break;

		default:
			break;
		}
	}

}
