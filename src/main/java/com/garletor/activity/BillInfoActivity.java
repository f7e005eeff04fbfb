/*
 * Shows bills under three tabs: all, personal and friends. Selecting a tab disables its own
 * button, enables the other two, and replaces the container with a new fragment of that tab's
 * type: TransactionFragment, RecordFragment or FriendsFragment.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garletor.fragment.FriendsFragment;
import com.garletor.fragment.RecordFragment;
import com.garletor.fragment.TransactionFragment;
import com.torlelia.tuiguang.R;

public class BillInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView friendsTab;
	private TextView personalTab;
	private TextView allTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_info);
		initTabs();
		bindClicks();
	}

	private void initTabs() {
		friendsTab = (TextView) findViewById(R.id.btn_friends);
		personalTab = (TextView) findViewById(R.id.btn_personal);
		allTab = (TextView) findViewById(R.id.btn_all);
		((TextView) findViewById(R.id.title_name)).setText("账单");

		friendsTab.setEnabled(false);
		// showAllTab sets the state of all three buttons, so the screen opens on the "all" tab
		// with its button disabled.
		showAllTab();
	}

	private void bindClicks() {
		friendsTab.setOnClickListener(this);
		allTab.setOnClickListener(this);
		personalTab.setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_all:
			showAllTab();
			break;
		case R.id.btn_personal:
			showPersonalTab();
			break;
		case R.id.btn_friends:
			showFriendsTab();
			break;
		case R.id.icon_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void showAllTab() {
		personalTab.setEnabled(true);
		allTab.setEnabled(false);
		friendsTab.setEnabled(true);
		// A new fragment is created and committed on every tab switch, so a tab's content is
		// rebuilt each time it is selected instead of being reused.
		getSupportFragmentManager().beginTransaction().replace(R.id.container,
				new TransactionFragment()).commit();
	}

	private void showFriendsTab() {
		personalTab.setEnabled(true);
		allTab.setEnabled(true);
		friendsTab.setEnabled(false);
		getSupportFragmentManager().beginTransaction().replace(R.id.container,
				new FriendsFragment()).commit();
	}

	private void showPersonalTab() {
		personalTab.setEnabled(false);
		allTab.setEnabled(true);
		friendsTab.setEnabled(true);
		getSupportFragmentManager().beginTransaction().replace(R.id.container,
				new RecordFragment()).commit();
	}

}
