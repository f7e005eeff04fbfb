/*
 * Hosts a two-tab task list in which the game and share tabs each put a fresh TaskListFragment
 * into R.id.container, passing "game" or "share" as the "type" argument. The tab being shown is
 * disabled and the other is enabled, so tapping the current tab cannot reload it. Activity results
 * go through the default handling and are then forwarded to UMShareAPI.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garletor.fragment.TaskListFragment;
import com.torlelia.tuiguang.R;
import com.umeng.socialize.UMShareAPI;

public class TaskActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView gameTab;
	private TextView shareTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		this.initViews();
		this.bindListeners();
	}

	private void initViews() {
		TextView titleNameView = (TextView) findViewById(R.id.title_name);
		titleNameView.setText("赚钱任务");
		gameTab = (TextView) findViewById(R.id.game_task);
		shareTab = (TextView) findViewById(R.id.share_task);

		gameTab.setEnabled(false);
		// The game tab is the list shown when the screen opens.
		this.showGameTasks();
	}

	private void bindListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		gameTab.setOnClickListener(this);
		shareTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;

		case R.id.share_task:
			this.showShareTasks();
			break;

		case R.id.game_task:
			this.showGameTasks();
			break;
		default:
			break;
		}
	}

	private void showGameTasks() {
		gameTab.setEnabled(false);
		shareTab.setEnabled(true);

		TaskListFragment taskList = new TaskListFragment();
		Bundle arg = new Bundle();
		arg.putString("type", "game");
		taskList.setArguments(arg);

		// replace drops the previous fragment, so each tab switch builds its list from a new
		// instance instead of reusing the old one.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, taskList).commit();
	}

	private void showShareTasks() {
		shareTab.setEnabled(false);
		gameTab.setEnabled(true);

		TaskListFragment taskList = new TaskListFragment();
		Bundle arg = new Bundle();
		arg.putString("type", "share");
		taskList.setArguments(arg);

		getSupportFragmentManager().beginTransaction().replace(R.id.container, taskList).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards every result to the share API, whatever its request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
