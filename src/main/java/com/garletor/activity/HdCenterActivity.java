/*
 * Shows a paged list of events and marks each one as ongoing or ended by comparing today's date
 * with its start and end dates. PagedListController calls onLoad to request the current page, and
 * the reply comes back to onResponse with code 132. onResponse replaces the data on page 1 or
 * appends later pages to activities, then hands the single adapter back to the controller. onError
 * rolls back a failed later page. A tip covers the screen until the first reply arrives.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.bean.Activity;
import com.garletor.bean.MsgActivity;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动中心
 */
public class HdCenterActivity extends BaseActivity implements
		View.OnClickListener, LoadCallback, HttpCallbacks.HttpCallback {

	private TextView titleView;
	private ListView listView;
	private ActivityAdapter adapter;
	PagedListController pager;
	private TipController statusHelper;
	/**
	 * Shared with ActivityAdapter, which reads it for every row.
	 */
	List<Activity> activities = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd_center);
		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_name);
		listView = (ListView) findViewById(R.id.listView1);
	}

	/** 初始化相关数据，在这里加载数据到适配器 */
	private void initData() {
		titleView.setText("活动中心");
		// Created once and passed back to the controller on each reply, because it reads
		// activities live.
		adapter = new ActivityAdapter();
		pager = new PagedListController();
		pager.setLoader(this);
		pager.bindListView(listView);
		pager.startRefresh();

		statusHelper = new TipController();
		statusHelper
				.attach(this, (ViewGroup) findViewById(R.id.main_view),
						new HdCenterInstallCallback(this));
		statusHelper.showTip();
	}

	private void initListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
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

	@Override
	public void onResponse(int what, Object obj, boolean fromCache) {
		// 132 is the code onLoad's request replies with; other codes are ignored.
		if (what == 132) {
			JSONObject result = (JSONObject) obj;
			MsgActivity msgActivity = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(result.toString(), MsgActivity.class);

			if (msgActivity.isSucceed()) {
				// A page that is null or empty hides the list only when nothing has been loaded.
				if (msgActivity.getData() != null
						&& msgActivity.getData().getList() != null
						&& msgActivity.getData().getList().size() > 0) {
					// Page 1 is a refresh, so the earlier pages are dropped before the new rows
					// are added.
					if (msgActivity.getData().getPageIndex() == 1) {
						activities.clear();
					}
					activities.addAll(msgActivity.getData().getList());
					pager.updateAdapter(adapter);
					// For example, once page 2 of 2 has loaded, the controller stops offering
					// load-more.
					if (pager.getPage() >= msgActivity.getData().getPageCount()) {
						pager.markNoMore();
					}
					listView.setVisibility(View.VISIBLE);
				} else if (activities.isEmpty()) {
					listView.setVisibility(View.GONE);
				}
			}
			// Runs for every reply to 132, including failed or empty ones, so the loading state
			// always ends.
			pager.onLoadFinished();
			statusHelper.hideAll();
		}
	}

	@Override
	public void onError(int what, int errorCode) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
		// A failed later page is offered again by load-more; a failed first page keeps the tip,
		// whose tap asks for page 1 again.
		if (pager.getPage() > 1) {
			pager.setPage(pager.getPage() - 1);
			pager.onLoadFinished();
		}
	}

	@Override
	public void onLoad() {

		int page = pager.getPage();
		// The response comes back to onResponse with code 132.
		ServerApi.fetchPagedList132(this, this, page);

	}

	class ActivityAdapter extends BaseAdapter {
		final HdCenterActivity activity = HdCenterActivity.this;
		/**
		 * Created once with the adapter and shared by all rows.
		 */
		private BitmapUtils imageLoader;

		public ActivityAdapter() {
			imageLoader = new BitmapUtils(HdCenterActivity.this);
		}

		@Override
		public int getCount() {
			return activities.size();
		}

		@Override
		public Object getItem(int position) {
			return activities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.activity_center_item, null);
				holder = new ViewHolder();
				holder.titleText = (TextView) convertView
						.findViewById(R.id.title);
				holder.timeText = (TextView) convertView.findViewById(R.id.time);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.itemView = convertView.findViewById(R.id.item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Dates are formatted as zero-padded year, month and day digits, so comparing the
			// strings orders them the same way as the dates themselves.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			String date = sdf.format(new Date(System.currentTimeMillis()));
			String start = sdf.format(activities.get(position).getStartTime());
			String end = sdf.format(activities.get(position).getEndTime());
			// Both ends are inclusive, so an event counts as ongoing on its start day and on its
			// end day.
			if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
				holder.titleText.setBackgroundResource(R.drawable.activity_ing_shape);
				holder.titleText.setText("进行中");
			} else {
				holder.titleText.setBackgroundResource(R.drawable.activity_ed_shape);
				holder.titleText.setText("已结束");
			}
			holder.timeText.setText("开始：" + start + "-" + end + " 结束");
			imageLoader.display(holder.iconView, activities.get(position)
					.getActivityIcon());

			// The listener is set again on every bind, so a recycled row reports its current
			// position.
			holder.itemView
			.setOnClickListener(new HdCenterActivityClickListener(
					this, position));

			return convertView;
		}

	}

	/**
	 * Caches a row's child views in its tag so that recycled rows skip the lookups.
	 */
	class ViewHolder {
		TextView titleText;
		TextView timeText;
		ImageView iconView;
		View itemView;
	}

}
