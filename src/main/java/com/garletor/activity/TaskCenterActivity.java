/*
 * Task center screen showing today's date and weekday, a sign-in calendar grid, the consecutive
 * sign-in day count and a list of tasks. On creation it builds the calendar for the current year,
 * month and day with an empty signed-day list and requests sign-in details under callback 159.
 * That response installs a new calendar adapter carrying the signed days, fills in the day count
 * and rebuilds the task list. Tapping the sign-in button sends a request under callback 114, and
 * its success opens a dialog that asks for the details again to refresh the screen. Two receivers
 * listen for the "close_task" action.
 */
package com.garletor.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletor.adapter.SignCalendarAdapter;
import com.garletor.bean.MsgQdDetail;
import com.garletor.bean.MsgUserSign;
import com.garletor.bean.MsgUserSignData;
import com.garletor.bean.QdData;
import com.garletor.layout.BaseListItem;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TaskCenterActivity extends BaseActivity implements View.OnClickListener, HttpCallbacks.HttpCallback {
	private LinearLayout taskView;
	private TextView qd_day;
	private TextView btn_qd;
	private GridView gridView = null;
	// 日历控件方法类
	private SignCalendarAdapter calV = null;
	/**
	 * Today's year, month and day, parsed in initViews; day_c is matched against the signed-day
	 * strings to detect a sign-in made today.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	/**
	 * Day strings split from the server's "|"-separated signText; it starts empty, so the first
	 * calendar shows no sign-ins.
	 */
	private List<String> signTime = new ArrayList<String>();
	/**
	 * Formats today's date for the header, combined with the weekday character worked out in
	 * initViews.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

	// 关闭当前Activity的广播接收类
	private BroadcastReceiver finishActivity = new TaskCenterFinishReceiver(this);
	/**
	 * Both receivers are built with this activity and registered for the same "close_task" action
	 * in onResume.
	 */
	private BroadcastReceiver exitReceiver = new TaskCenterExitReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_center);
		this.initViews();
		this.bindListeners();
	}

	private void initViews() {
		TextView titleNameView = (TextView) findViewById(R.id.title_name);
		qd_day = (TextView) findViewById(R.id.qd_day);
		TextView today_time_view = (TextView) findViewById(R.id.today_time);
		btn_qd = (TextView) findViewById(R.id.qd);

		titleNameView.setText("任务中心");
		// 设置签到天数粗体
		qd_day.getPaint().setFakeBoldText(true);
		SpannableString ssb = new SpannableString(qd_day.getText().toString().trim());
		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
		ssb.setSpan(boldSpan, 0, 0, 0);
		qd_day.setText(ssb);

		// 获取当前日期
		Date date = new Date();
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy-M-d");
		// 格式化
		currentDate = simpleDateformat.format(date);
		// The "yyyy-M-d" pattern drops leading zeros, so a fifth day of the month parses from "5"
		// and later compares equal to a signed entry "5" but not to "05".
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); the switch maps it to the weekday
		// character, with 1 giving 天 for 星期天.
		String cDay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

		// 判断是星期几
		switch (cDay) {
		case "1":
			cDay = "天";
			break;
		case "2":
			cDay = "一";
			break;
		case "3":
			cDay = "二";
			break;
		case "4":
			cDay = "三";
			break;
		case "5":
			cDay = "四";
			break;
		case "6":
			cDay = "五";
			break;
		case "7":
			cDay = "六";
			break;
		}

		// 获取日历控件对象
		gridView = (GridView) findViewById(R.id.gridview);

		// 设置gridView的Adapter的属性
		calV = new SignCalendarAdapter(this, getResources(), year_c, month_c, day_c, signTime);
		// This first adapter uses the still-empty signTime and is replaced when the callback 159
		// response arrives.
		gridView.setAdapter(calV);
		today_time_view.setText(sdf.format(date) + "(星期" + cDay + ")");
		// The reply is handled in onResponse under callback id 159.
		ServerApi.fetchUser159(this, this);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Both filters match the same "close_task" action; the receivers are unregistered in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter("close_task");
		this.registerReceiver(finishActivity, intentFilter);
		IntentFilter intentFilter2 = new IntentFilter("close_task");
		this.registerReceiver(exitReceiver, intentFilter2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(finishActivity);
		this.unregisterReceiver(exitReceiver);
	}

	private void bindListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		btn_qd.setOnClickListener(this);
	}

	@Override
	public void onResponse(int callbackId, Object result, boolean succ) {
		// A sign request succeeds only when the reply is flagged succeed and carries data; the
		// dialog then shows the day count and amount, and otherwise the server message is toasted.
		if (callbackId == 114) {
			JSONObject resultObj = (JSONObject) result;
			GsonBuilder gb = new GsonBuilder();
			gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
			Gson gson = gb.create();
			MsgUserSign userSign = gson.fromJson(resultObj.toString(), MsgUserSign.class);
			if (userSign.isSucceed() && userSign.getData() != null) {
				MsgUserSignData data = userSign.getData();
				showQDDialog(data.getDay(), data.getMoney());
			} else {
				AppUtils.showToast(getApplicationContext(), userSign.getMessage(), false);
			}
		} else if (callbackId == 159) {
			// An empty signText leaves the calendar and button as they were, but the day count and
			// task list are still refreshed.
			JSONObject resultObj = (JSONObject) result;
			GsonBuilder gb = new GsonBuilder();
			gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
			Gson gson = gb.create();
			MsgQdDetail detail = gson.fromJson(resultObj.toString(), MsgQdDetail.class);
			if (detail.isSucceed()) {
				List<QdData> list = detail.getData().getList();
				String signText = detail.getData().getSignText();
				if (!TextUtils.isEmpty(signText)) {
					// split takes a regex, so the bar is escaped; for example "1|2|5" yields the
					// three entries "1", "2" and "5".
					signTime = Arrays.asList(signText.split("\\|"));
					calV = new SignCalendarAdapter(this, getResources(), year_c, month_c, day_c, signTime);
					gridView.setAdapter(calV);
					// If any signed day equals today's day number, the button is disabled,
					// restyled and relabeled; the loop does not break, so a duplicate entry just
					// repeats the same update.
					for (int i = 0; i < signTime.size(); i++) {
						if (signTime.get(i).equals(String.valueOf(day_c))) {
							btn_qd.setEnabled(false);
							btn_qd.setBackgroundResource(R.drawable.btn_enable_shape);
							btn_qd.setText("今日已签到");
						}
					}
				}
				qd_day.setText(String.valueOf(detail.getData().getDay()));
				setTaskList(list);
			} else {
				AppUtils.showToast(getApplicationContext(), detail.getMessage(), false);
			}
		}
	}

	@Override
	public void onError(int callbackId, int localCode) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

	private void setTaskList(List<QdData> taskLists) {
		taskView = (LinearLayout) findViewById(R.id.task_view);
		// Clearing first means repeated detail responses, such as the refresh after signing,
		// replace the rows instead of adding a second copy.
		taskView.removeAllViews();
		for (int i = 0; i < taskLists.size(); i++) {
			TaskItemView taskItemView = new TaskItemView();
			taskItemView.create(this, taskView);
			taskItemView.titleText.setText(taskLists.get(i).getTitle());
			taskItemView.contentText.setText("+" + taskLists.get(i).getContent());
			// 设置item点击事件
			taskItemView.itemView.setOnClickListener(new TaskCenterItemClickListener(this, taskLists, i));
			taskView.addView(taskItemView.getView());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.qd:
			// Sends the sign request; once today shows up in the signed list the button is
			// disabled and taps no longer reach this case.
			ServerApi.fetchUser114(this, this);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示签到对话框
	 */
	private void showQDDialog(int day, double moneyTake) {
		// The window content is set after show(), and the day and money views below are looked up
		// in that dialog_qd layout.
		AlertDialog dialog = new AlertDialog.Builder(TaskCenterActivity.this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_qd);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView day_qd = (TextView) dialog.findViewById(R.id.qd_day);
		TextView money = (TextView) dialog.findViewById(R.id.qd_money);
		RelativeLayout main_info = (RelativeLayout) dialog.findViewById(R.id.main_info);
		money.getPaint().setFakeBoldText(true);
		day_qd.setText("已连续签到" + day + "天");
		money.setText("签到成功！获得" + moneyTake + "平台币");
		// The click listener on main_info is given this dialog.
		main_info.setOnClickListener(new TaskCenterDialogDismissListener(this, dialog));
		// Asks for the details again, so the calendar, day count and button reflect the new
		// sign-in.
		ServerApi.fetchUser159(this, this);
	}

	/**
	 * Row view for one task; initViews reads the title, content and clickable item views from
	 * rootView, and getLayoutId names task_item.
	 */
	class TaskItemView extends BaseListItem {
		public TextView titleText;

		public TextView contentText;
		public View itemView;

		@Override
		protected void initViews() {
			titleText = (TextView) rootView.findViewById(R.id.title);
			contentText = (TextView) rootView.findViewById(R.id.content);
			itemView = rootView.findViewById(R.id.item);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.task_item;
		}
	}

}
