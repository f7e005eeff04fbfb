/*
 * Shows a two-tab screen whose body is a PacksFragment. Each tab click replaces the fragment in
 * the container with a new instance whose "flag" argument is 1 or 2. The selected tab is disabled
 * so it can't be tapped again while it is active.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garletor.fragment.PacksFragment;
import com.torlelia.tuiguang.R;

public class CardPacksActivity extends BaseFragmentActivity implements View.OnClickListener{

	private TextView receiveTab;
	private TextView taoTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_packs);
		initViews();
		initListeners();
	}

	private void initViews() {
		receiveTab = (TextView) findViewById(R.id.already_receive);
		taoTab = (TextView) findViewById(R.id.already_tao);
		TextView  title = (TextView)findViewById(R.id.title_name);
		title.setText("卡箱");
		// Loads the flag-1 fragment during creation, so the receive tab starts out selected.
		showReceiveFragment();
	}

	private void initListeners() {
		receiveTab.setOnClickListener(this);
		taoTab.setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:finish();break;
		case R.id.already_receive:
			showReceiveFragment();
			break;
		case R.id.already_tao:
			showTaoFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * Disables the receive tab, enables the other tab, then swaps in a fresh PacksFragment with
	 * flag 1. No back-stack entry is added, so back leaves the activity instead of returning to
	 * the previous tab.
	 */
	private void showReceiveFragment() {
		receiveTab.setEnabled(false);
		taoTab.setEnabled(true);
		Bundle args = new Bundle();
		args.putInt("flag", 1);
		PacksFragment fragment = new PacksFragment();
		fragment.setArguments(args);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.containter,fragment)
		.commit();
	}

	/**
	 * Does the same as showReceiveFragment with the tab roles swapped and flag 2.
	 */
	private void showTaoFragment() {
		taoTab.setEnabled(false);
		receiveTab.setEnabled(true);
		Bundle args = new Bundle();
		args.putInt("flag", 2);
		PacksFragment fragment = new PacksFragment();
		fragment.setArguments(args);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.containter,fragment)
		.commit();
	}
	
}
