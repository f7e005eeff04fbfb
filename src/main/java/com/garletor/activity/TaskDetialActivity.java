/*
 * Game task detail screen that shows the name, size, intro, participant count and icon of the
 * TaskInfo passed as "TASK", and lists its steps with a state and a total reward. The detail
 * request (callback 118) keeps the server's step list and then asks for the game package (callback
 * 94). The game response registers the game, wires the download button, merges the server list
 * with stored steps, saves and reloads them, and sums their amounts. A stored step that has
 * started, is not yet flagged and has run past its time limit sends a request under callback 119,
 * and a successful reply flags that step and saves it. sqliteTasks is the state the adapter reads
 * and rewrites.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.app.MyApp;
import com.garletor.bean.Game;
import com.garletor.bean.MsgCheckGamesById;
import com.garletor.bean.TaskDetial;
import com.garletor.bean.TaskDetialSqlite;
import com.garletor.bean.TaskDetialVO;
import com.garletor.bean.TaskInfo;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.garletor.layout.MyFrontTextView;
import com.garletor.layout.MyProgress;
import com.garletor.ui.GameDownloadClickListener;
import com.garletor.util.DownloadStatusView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.torlelia.tuiguang.db.StatisticsReporter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TaskDetialActivity extends BaseActivity implements View.OnClickListener, HttpCallbacks.HttpCallback {
	private ListView listView;
	private MyProgress downloadProgress;
	private DownloadStatusView controller;
	private TaskInfo taskInfo;
	private UserGame gameInfo;
	private TaskDetailAdapter taskDetailAdapter;
	/**
	 * Set by the per-step callback wrapper just before a callback 119 reply is handled, so the
	 * handler knows which stored step to flag.
	 */
	private int currTaskId;
	/**
	 * Running sum of step amounts for the header; reset to 0 after each display so a later game
	 * response starts again from zero.
	 */
	private double totalAmount;
	private MyFrontTextView nameText;
	private MyFrontTextView sizeText;
	private MyFrontTextView content;
	private MyFrontTextView peopleText;
	StatisticsReporter taskManager;
	/**
	 * Steps shown by the adapter; null until the game response fills it, which getCount treats as
	 * zero rows.
	 */
	List<TaskDetialSqlite> sqliteTasks;
	MyFrontTextView money;
	private ImageView iconView;
	/**
	 * Server step list from the detail response, kept for the merge done when the game response
	 * arrives.
	 */
	List<TaskDetialVO> taskDetialList;// 任务列表，里面包含了任务信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskdetial_activity);
		taskManager = StatisticsReporter.getInstance();
		this.initViews();
		this.bindListeners();
	}

	private void initViews() {
		TextView titleNameView = (TextView) findViewById(R.id.title_name);
		titleNameView.setText("游戏任务");

		// The intent has to carry a Serializable TaskInfo under "TASK"; the header fields and
		// every id used later come from it.
		taskInfo = (TaskInfo) getIntent().getExtras().getSerializable("TASK");
		listView = (ListView) findViewById(R.id.listView);
		downloadProgress = (MyProgress) findViewById(R.id.detail_game_download);
		money = (MyFrontTextView) findViewById(R.id.money);
		nameText = (MyFrontTextView) findViewById(R.id.name);
		nameText.setText(taskInfo.getName());
		sizeText = (MyFrontTextView) findViewById(R.id.game_size);
		sizeText.setText(taskInfo.getSize() + "M");
		content = (MyFrontTextView) findViewById(R.id.game_intro);
		content.setText(taskInfo.getContent());
		peopleText = (MyFrontTextView) findViewById(R.id.already_download);
		peopleText.setText(taskInfo.getPeople() + "人参与");
		iconView = (ImageView) findViewById(R.id.imageView1);
		BitmapUtils il = new BitmapUtils(this);

		il.display(iconView, taskInfo.getIcon());

		ServerApi.fetchDetail118(this, this, taskInfo.getId());

		taskDetailAdapter = new TaskDetailAdapter();
		controller = new DownloadStatusView();

		// A cached game wires the download button at once, otherwise the game request does it
		// through callback 94; the detail response also requests the game, so callback 94 can
		// arrive more than once.
		int gameId = taskInfo.getGameId();
		gameInfo = GameCenter.getInstance().getGameById(gameId);
		if (gameInfo == null) {
			ServerApi.fetchGamePacks(getApplicationContext(), this, gameId);
		} else {
			this.setupDownload(gameInfo.getGame().getId());
		}

	}

	private void setupDownload(int id) {
		gameInfo = GameCenter.getInstance().getGameById(id);
		// The cached game goes through syncGameState, and the returned object is what the
		// controller binds to the progress view.
		gameInfo = com.torlelia.tuiguang.ImageLoader.getInstance(TaskDetialActivity.this).syncGameState(gameInfo);
		downloadProgress.setOnClickListener(new GameDownloadClickListener(TaskDetialActivity.this, taskInfo.getGameId(), com.torlelia.tuiguang.ImageLoader.getInstance(TaskDetialActivity.this).getDownloadManager()));
		controller.bind(TaskDetialActivity.this, downloadProgress, gameInfo);
	}

	private void bindListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onResponse(int callbackId, Object result, boolean succ) {
		if (callbackId == 118) {
			JSONObject resultObj = (JSONObject) result;
			GsonBuilder gb = new GsonBuilder();
			gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
			Gson gson = gb.create();
			TaskDetial detial = gson.fromJson(resultObj.toString(), TaskDetial.class);
			// Code 1 opens the login screen and stops parsing.
			if (detial.getCode() == 1) {
				AppUtils.showToast(TaskDetialActivity.this, "请先登录", false);
				startActivity(new Intent(TaskDetialActivity.this, BenLoginActivity.class));
				return;
			}
			taskDetialList = detial.getData().getList();
			int gameId = taskInfo.getGameId();
			ServerApi.fetchGamePacks(getApplicationContext(), this, gameId);
		} else if (callbackId == 94) {
			JSONObject resultObj = (JSONObject) result;
			GsonBuilder gb = new GsonBuilder();
			gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
			Gson gson = gb.create();
			MsgCheckGamesById checkGames = gson.fromJson(resultObj.toString(), MsgCheckGamesById.class);
			if (checkGames.isSucceed()) {
				Game game = checkGames.getData().getGame();
				GameCenter.getInstance().addGame(game);
				setupDownload(game.getId());
				// The package name and task id select the stored rows that mergeTasks combines
				// with the server list; an empty result toasts and returns before the header and
				// list are touched.
				String package_name = game.getPackageName();
				// 每次进这个页面先去查询数据库
				sqliteTasks = taskManager.mergeTasks(taskDetialList, package_name, this, taskInfo.getId());
				if (sqliteTasks == null || sqliteTasks.size() == 0) {
					AppUtils.showToast(TaskDetialActivity.this, getResources().getString(R.string.taskdetialisnull), true);
					return;
				}

				// 更新数据
				try {
					if (sqliteTasks != null && sqliteTasks.size() > 0)
						StatisticsReporter.getInstance().saveTasks(sqliteTasks);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reloads from storage after saving, so the screen shows the stored rows rather
				// than the merged objects.
				sqliteTasks = StatisticsReporter.getInstance().queryTasks(this, taskInfo.getId());
				// 查询任务小项，计算总金额
				for (int i = 0; i < sqliteTasks.size(); i++) {
					if (!sqliteTasks.get(i).isIfage()) {
						long currentTime = new Date().getTime();
						long saveTime = sqliteTasks.get(i).getStartTime();
						// Only a step with a start time and no flag is checked; its limit is
						// getLongTime minutes, so a 30 gives 30 × 60 × 1000 = 1,800,000 ms, and
						// the long literals keep the product in long arithmetic.
						if (saveTime != 0 && !sqliteTasks.get(i).isIfage()) {
							// 判断是否及时 如果当前时间减去上次签到时间大于设定时间则提示不及时
							if (currentTime - saveTime > sqliteTasks.get(i).getLongTime() * 60L * 1000L) {
								// Captured for each step, because several overrun steps can each
								// send a request; the wrapper sets currTaskId to its own id before
								// passing the reply to the shared handler.
								final int timedOutTaskId = sqliteTasks.get(i).getTask_id();
								ServerApi.fetchDetail119(TaskDetialActivity.this, new HttpCallbacks.HttpCallback() {
									@Override
									public void onResponse(int cbId, Object res, boolean ok) {
										currTaskId = timedOutTaskId;
										TaskDetialActivity.this.onResponse(cbId, res, ok);
									}

									@Override
									public void onError(int cbId, int code) {
										TaskDetialActivity.this.onError(cbId, code);
									}
								}, timedOutTaskId);
							}
						}
					}
					// Every stored row adds to the total, whether flagged or not.
					totalAmount = totalAmount + sqliteTasks.get(i).getAmount();
				}
			}
			// For example, amounts 1.5 and 2 show "3.50"; this also runs when the game request did
			// not succeed, which shows "0.00".
			String summary = new DecimalFormat("0.00").format(totalAmount);
			money.setText(summary);
			totalAmount = 0.0;
			listView.setAdapter(taskDetailAdapter);
			taskDetailAdapter.notifyDataSetChanged();
		} else if (callbackId == 119) {
			JSONObject resultObj = (JSONObject) result;
			boolean isSuc = resultObj.optBoolean("succeed");
			if (isSuc) {
				// Flags only the first stored step whose id matches currTaskId, saves it through
				// the app database and then redraws the list.
				for (int j = 0; j < sqliteTasks.size(); j++) {
					// 遍历当前数据库
					if (sqliteTasks.get(j).getTask_id() == currTaskId) {
						// 更新为true
						sqliteTasks.get(j).setIfage(true);
						try {
							// 更新
							MyApp.db.saveOrUpdate(sqliteTasks.get(j));
						} catch (DbException e) {
							e.printStackTrace();
						}
						break;
					}
				}
				taskDetailAdapter.notifyDataSetChanged();
			} else {
				AppUtils.showToast(TaskDetialActivity.this, resultObj.optString("message"), false);
			}
		}
	}

	@Override
	public void onError(int callbackId, int localCode) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the download controller from the image loader's observers when the screen is
		// destroyed.
		com.torlelia.tuiguang.ImageLoader.getInstance(this).deleteObserver(controller);
	}

	class TaskDetailViewHolder {
		TextView iconText;
		TextView titleText;
		TextView stateText;
		TextView scoreText;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		default:
			break;
		}
	}

	class TaskDetailAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero rows until the game response has filled sqliteTasks.
			return sqliteTasks == null ? 0 : sqliteTasks.size();
		}

		@Override
		public Object getItem(int position) {
			return sqliteTasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TaskDetailViewHolder taskDetailViewHolder;
			if (convertView == null) {
				taskDetailViewHolder = new TaskDetailViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.task_detail_list_item, null);
				taskDetailViewHolder.iconText = (TextView) convertView.findViewById(R.id.icon);
				taskDetailViewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
				taskDetailViewHolder.stateText = (TextView) convertView.findViewById(R.id.state);
				taskDetailViewHolder.scoreText = (TextView) convertView.findViewById(R.id.score);
				convertView.setTag(taskDetailViewHolder);
			} else {
				taskDetailViewHolder = (TaskDetailViewHolder) convertView.getTag();
			}
			// Shows a 1-based step number, so position 0 shows 1.
			taskDetailViewHolder.iconText.setText(new StringBuilder(String.valueOf(position + 1)).toString());
			// After the title is set, the whole list is refreshed and written back before the
			// state is read, and this replaces the sqliteTasks that other rows and getCount then
			// use.
			taskDetailViewHolder.titleText.setText(sqliteTasks.get(position).getTitle());
			// 重新获取sqliteTasks数据进行刷新
			sqliteTasks = StatisticsReporter.getInstance().refreshTasks(sqliteTasks);
			StatisticsReporter.getInstance().updateTasks(TaskDetialActivity.this, sqliteTasks);

			// The state chooses the style: 0 uses main_color with the will drawables, 1 uses
			// text_color1 with ed, and 2 uses yellow1 with ing; any other value leaves a recycled
			// row's previous styling.
			switch (sqliteTasks.get(position).getCurrTask()) {
			case 0:
				int color2 = getResources().getColor(R.color.main_color);
				taskDetailViewHolder.iconText.setBackgroundResource(R.drawable.will);
				taskDetailViewHolder.stateText.setTextColor(color2);
				taskDetailViewHolder.stateText.setText(getResources().getString(R.string.taskwill_hint));
				taskDetailViewHolder.scoreText.setText("+" + sqliteTasks.get(position).getAmount());
				taskDetailViewHolder.scoreText.setBackgroundResource(R.drawable.will1);
				break;
			case 1:
				int color1 = getResources().getColor(R.color.text_color1);
				taskDetailViewHolder.iconText.setBackgroundResource(R.drawable.ed);
				taskDetailViewHolder.stateText.setTextColor(color1);
				taskDetailViewHolder.stateText.setText(getResources().getString(R.string.tasked_hint));
				taskDetailViewHolder.scoreText.setText("+" + sqliteTasks.get(position).getAmount());
				taskDetailViewHolder.scoreText.setBackgroundResource(R.drawable.ed1);
				break;

			case 2:
				int color3 = getResources().getColor(R.color.yellow1);
				taskDetailViewHolder.iconText.setBackgroundResource(R.drawable.ing);
				taskDetailViewHolder.stateText.setTextColor(color3);
				taskDetailViewHolder.stateText.setText(getResources().getString(R.string.tasking_hint));
				taskDetailViewHolder.scoreText.setText("+" + sqliteTasks.get(position).getAmount());
				taskDetailViewHolder.scoreText.setBackgroundColor(color3);
				taskDetailViewHolder.scoreText.setBackgroundResource(R.drawable.ing1);
				break;
			}
			return convertView;
		}
	}
}
