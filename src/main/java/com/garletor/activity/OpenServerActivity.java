/*
 * A two-tab screen that swaps server lists: each tab click replaces the "containter" view with a
 * new OpenServerFragment whose "type" argument is "today" or "tomorrow". The chosen tab is
 * disabled and the other enabled, which marks the selection. The today tab is shown first, from
 * initViews.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garletor.fragment.OpenServerFragment;
import com.torlelia.tuiguang.R;

public class OpenServerActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private TextView todayOpenView;
	private TextView tomorrowOpenView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_server);
		initViews();
		bindListeners();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_name)).setText("开服表");
		todayOpenView = (TextView)findViewById(R.id.today_open);
		tomorrowOpenView = (TextView)findViewById(R.id.tomorrow_open);
		// Runs before bindListeners, so the first fragment is committed before any tab click can
		// act.
		showToday();
	}
	
	private void bindListeners(){
		todayOpenView.setOnClickListener(this);
		tomorrowOpenView.setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.today_open:
			showToday();
			break;
		case R.id.tomorrow_open:
			showTomorrow();
			break;
		}
	}

	private void showToday() {
		// A disabled view gets no clicks, so tapping the already-selected tab does nothing.
		todayOpenView.setEnabled(false);
		tomorrowOpenView.setEnabled(true);
		Bundle args = new Bundle();
		args.putString("type", "today");
		OpenServerFragment todayFragment = new OpenServerFragment();
		todayFragment.setArguments(args);
		// replace drops the previous fragment, so each switch builds a new fragment and its list.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.containter, todayFragment).commit();
	}
	
	private void showTomorrow(){
		tomorrowOpenView.setEnabled(false);
		todayOpenView.setEnabled(true);
		Bundle args = new Bundle();
		args.putString("type", "tomorrow");
		// Despite the variable name, this fragment carries "tomorrow".
		OpenServerFragment todayFragment = new OpenServerFragment();
		todayFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.containter, todayFragment).commit();
	}
}
