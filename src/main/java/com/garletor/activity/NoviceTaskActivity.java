/*
 * Lists the novice tasks and their reward states. Each onResume requests list 115, whose reply
 * replaces tasks, sets TaskAdapter on the ListView again and hides the loading tip shown once in
 * initViews. A successful 116 reply, meaning a reward was claimed, shows a toast and requests 115
 * again so the rows show the new state. TaskAdapter reads the outer tasks field directly, so the
 * rows show whatever list that field holds when they are drawn.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.bean.MsgTask;
import com.garletor.bean.TaskInfo;
import com.garletor.loading.TipController;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 新手任务界面 */
public class NoviceTaskActivity extends BaseActivity implements
		View.OnClickListener, HttpCallbacks.HttpCallback {
	private ListView taskList;
	private TaskAdapter adapter;
	private TipController loadingController;
	/**
	 * Starts empty, so the adapter has no rows until a successful 115 reply with data replaces the
	 * whole list.
	 */
	List<TaskInfo> tasks = new ArrayList<TaskInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novice_task);

		this.initViews();
		this.initListeners();
	}

	private void initViews() {
		((TextView) this.findViewById(R.id.title_name)).setText("新手任务");
		this.taskList = (ListView) this.findViewById(R.id.listView1);
		this.adapter = new TaskAdapter();

		this.loadingController = new TipController();
		this.loadingController.attach(this,
				(ViewGroup) findViewById(R.id.main_view),
				new NoviceTaskCallback(this));
		this.loadingController.showTip();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Requested on every resume, so coming back from another screen refreshes the task states.
		ServerApi.fetchUser115(this.getApplicationContext(), this);
	}

	private void initListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onResponse(int requestId, Object msg, boolean fromCache) {

		switch (requestId) {
		case 115:// 任务
			JSONObject json = (JSONObject)msg;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

			MsgTask task = gson.fromJson(json.toString(), MsgTask.class);

			// On failure or missing data the previous list is kept and the adapter is still set
			// below.
			if (task.isSucceed()) {
				if (task.getData() != null) {
					tasks = task.getData().getList();					
				}
			}
			// Setting the adapter again makes the ListView rebuild its rows from the new tasks
			// list.
			taskList.setAdapter(adapter);
			this.loadingController.hideAll();
			break;
		case 116:// 领取奖励
			JSONObject json1 = (JSONObject)msg;
			if (json1.optBoolean("succeed")) {
				AppUtils.showToast(this.getApplicationContext(), "已成功领取奖励",
						false);
				ServerApi.fetchUser115(this.getApplicationContext(), this);//调用自己一次，以刷新状态
			} else {
				String tip = json1.optString("message");
				AppUtils.showToast(this.getApplicationContext(), tip, false);
			}
			break;
		}
	}

	@Override
	public void onError(int requestId, int errorMsg) {
		AppUtils.showToast(this.getApplicationContext(), "请检查网络后重试", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		}

	}

	class TaskAdapter extends BaseAdapter {
		final NoviceTaskActivity activity = NoviceTaskActivity.this;

		@Override
		public int getCount() {
			// Reads the outer field on each call, so replacing tasks changes the row count on the
			// next layout.
			return tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are not stable when the list is replaced.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TaskViewHolder holder;
			// Rows are inflated once and reused through the tag-held TaskViewHolder, so each field
			// below must be set on every call.
			if (convertView == null) {
				holder = new TaskViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.novice_task_item, null);

				holder.nameText = (TextView) convertView
						.findViewById(R.id.name);

				holder.stateText = (TextView) convertView
						.findViewById(R.id.state);

				holder.iconView = (ImageView) convertView
						.findViewById(R.id.icon);

				holder.scoreText = (TextView) convertView
						.findViewById(R.id.score);

				holder.rowView = convertView.findViewById(R.id.view);

				convertView.setTag(holder);
			} else {
				holder = (TaskViewHolder) convertView.getTag();
			}

			holder.nameText.setText(tasks.get(position).getTitle());
			// ifage 1 shows the reward amount as claimable, 2 shows the amount with an unfinished
			// label, and 3 shows done. Other values leave the texts from the reused row.
			if (tasks.get(position).getIfage() == 1) {
				holder.stateText.setText("任务奖励可领取");
				holder.scoreText.setBackgroundResource(R.drawable.btn_login_submit_selector);
				holder.scoreText.setText(tasks.get(position).getAmount()+"元");
			} else if (tasks.get(position).getIfage() == 2) {
				holder.stateText.setText("任务未完成");
				holder.scoreText.setText(tasks.get(position).getAmount()+"元");
				// Only task id 3 in the unfinished state writes TASK_STATE and TASK_ID to
				// InfoPrefs.
				if (tasks.get(position).getId() == 3) {
					InfoPrefs.putString(NoviceTaskActivity.this, "TASK_STATE", "任务未完成");
					InfoPrefs.putInt(NoviceTaskActivity.this, "TASK_ID", tasks.get(position).getId());
				}
				holder.scoreText.setBackgroundResource(R.drawable.btn_login_submit_selector);
			} else if (tasks.get(position).getIfage() == 3) {
				holder.stateText.setText("任务已完成");
				holder.scoreText.setBackgroundResource(R.drawable.btn_task_normal);
				holder.scoreText.setText("已完成");
			}
			// Ids 1 to 4 each get a fixed drawable; any other id sets no icon and keeps the one
			// from the reused row.
			if (tasks.get(position).getId() == 1) {
				holder.iconView.setImageResource(R.drawable.zl);
			} else if (tasks.get(position).getId() == 2) {
				holder.iconView.setImageResource(R.drawable.zh);
			} else if (tasks.get(position).getId() == 3) {
				holder.iconView.setImageResource(R.drawable.fx);
			} else if (tasks.get(position).getId() == 4) {
				holder.iconView.setImageResource(R.drawable.join);
			}
			// A new listener is attached on every bind, so it always carries the row's current
			// position rather than one from before recycling.
			holder.rowView.setOnClickListener(//通过holder.rowView.setOnClickListener来设置item的点击响应
					new NoviceTaskClickListener(this, position));
			return convertView;
		}

	}

	// holder来缓存item的控件
	class TaskViewHolder {

		TextView nameText;
		TextView stateText;
		TextView scoreText;
		ImageView iconView;
		View rowView;

	}

}
