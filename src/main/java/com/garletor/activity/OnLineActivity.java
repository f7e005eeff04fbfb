/*
 * Shows a paged list of trailers driven by PagedListController, which calls onLoad to fetch page
 * getPage() through ServerApi.fetchPagedList99. Request-99 replies are parsed into MsgTrailerList
 * and appended to trailers, the list that TrailerAdapter renders. Expect rows read once from the
 * xUtils database decide, by name, whether each row's book button is enabled. Replies for request
 * 105 only show a toast with the success text or the server message.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.garletor.bean.Expect;
import com.garletor.bean.MsgTrailerList;
import com.garletor.bean.TrailerInfo;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OnLineActivity extends BaseActivity implements View.OnClickListener,
		LoadCallback, HttpCallbacks.HttpCallback {

	private ListView listView;
	private TrailerAdapter trailerAdapter;
	PagedListController listRefreshHelper;
	/**
	 * Backing list for TrailerAdapter; it is cleared only when page 1 arrives with rows, so a
	 * refresh replaces it and later pages append.
	 */
	List<TrailerInfo> trailers = new ArrayList<>();
	/**
	 * Stays empty if the database read in initViews throws.
	 */
	List<Expect> expects = new ArrayList<Expect>();
	private View noDataView;
	private TipController loadingHelper;
	DbUtils dbHelper;
	Animation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_on_line);
		initViews();
		bindListeners();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_name)).setText("上线预告");
		listView = (ListView) findViewById(R.id.listView1);
		noDataView = findViewById(R.id.no_data);
		listRefreshHelper = new PagedListController();
		listRefreshHelper.setLoader(this);
		listRefreshHelper.bindListView(listView);
		listRefreshHelper.startRefresh();
		loadingHelper = new TipController();
		loadingHelper.attach(this, (ViewGroup) findViewById(R.id.main_view),
				new OnLineCallback(this));
		// The overlay stays until a request-99 reply reaches hideAll; onError does not hide it.
		loadingHelper.showTip();

		dbHelper = DbUtils.create(this);
		dbHelper.configDebug(true);
		dbHelper.configAllowTransaction(true);
		try {
			// Read once when the screen is built; the adapter matches trailers against it by name.
			expects = dbHelper.findAll(Expect.class);
			Log.e("mDataDB", expects.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindListeners() {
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
	public void onResponse(int request, Object data, boolean parsed) {
		if (request == 99) {
			JSONObject list = (JSONObject) data;
			MsgTrailerList MsgTrailerList = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(list.toString(), MsgTrailerList.class);
			if (MsgTrailerList.isSucceed()) {
				// An empty or missing first page shows the no-data view; an empty later page keeps
				// the rows already loaded.
				if (MsgTrailerList.getData() != null && MsgTrailerList.getData().getList() != null && MsgTrailerList.getData().getList().size() > 0) {
					// Example: a page-1 reply drops the old rows before its own rows are added.
					if (MsgTrailerList.getData().getPageIndex() == 1) {
						trailers.clear();
					}
					// Created lazily on the first non-empty page, so updateAdapter always receives
					// the same instance.
					if (trailerAdapter == null) {
						trailerAdapter = new TrailerAdapter();
					}
					trailers.addAll(MsgTrailerList.getData().getList());
					listRefreshHelper.updateAdapter(trailerAdapter);
					// Example: getPage() 3 with a page count of 3 marks the list as having no more
					// pages.
					if (listRefreshHelper.getPage() >= MsgTrailerList.getData()
							.getPageCount()) {
						listRefreshHelper.markNoMore();
					}
					listRefreshHelper.onLoadFinished();
					listView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				} else if (MsgTrailerList.getData() != null && MsgTrailerList.getData().getPageIndex() > 1) {
					listRefreshHelper.markNoMore();
					listRefreshHelper.onLoadFinished();
				} else {
					listView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				}
			}
			loadingHelper.hideAll();
		} else if (request == 105) {
			JSONObject dataObject = (JSONObject) data;
			if (dataObject.optBoolean("succeed")) {
				AppUtils.showToast(getApplicationContext(), "期待成功", false);
			} else {
				AppUtils.showToast(getApplicationContext(),
						dataObject.optString("message"), false);
			}
		}
	}

	@Override
	public void onError(int request, int errmsg) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
		// A failed later page rolls the counter back by one, e.g. a failure on page 3 sets it to
		// 2; a failed first page only gets the toast.
		if (request == 99 && listRefreshHelper.getPage() > 1) {
			listRefreshHelper.setPage(listRefreshHelper.getPage() - 1);
			listRefreshHelper.onLoadFinished();
		}
	}

	class TrailerAdapter extends BaseAdapter {

		final OnLineActivity activity = OnLineActivity.this;

		@Override
		public int getCount() {
			return trailers.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are read straight from trailers by position, so getItem returns null and
			// getItemId returns 0.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag instead of looking up its
			// views again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.online_list_item, null);
				holder.gameName = (TextView) convertView
						.findViewById(R.id.game_name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.gameDesc = (TextView) convertView
						.findViewById(R.id.game_desc);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.tipView = (TextView) convertView
						.findViewById(R.id.animation);
				holder.gameLogo = (ImageView) convertView
						.findViewById(R.id.game_logo);
				holder.bookButton = (ImageView) convertView
						.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.gameName.setText(trailers.get(postion).getName());
			holder.gameDesc.setText(trailers.get(postion).getDescription());
			holder.time.setText(trailers.get(postion).getYugaoTime());
			// The number is concatenated into a String so that setText takes text rather than the
			// int resource-id overload.
			holder.count.setText(trailers.get(postion).getPraise() + "");
			// A new BitmapUtils is built for every bound row.
			new BitmapUtils(OnLineActivity.this).display(holder.gameLogo,
					trailers.get(postion).getIcon());
			if (expects != null) {
				// an item already stored locally cannot be booked again
				boolean flag = false;
				for (int i = 0; i < expects.size(); i++) {
					if (expects.get(i).getName()
							.equals(trailers.get(postion).getName())) {
						flag = true;
						break;
					}
				}
				// Both branches set enabled because a recycled view keeps the previous row's
				// state; tipView is only ever hidden here, never shown.
				if (flag) {
					holder.bookButton.setEnabled(false);
					holder.tipView.setVisibility(View.GONE);
				} else {
					holder.bookButton.setEnabled(true);
				}
			}
			// Final copies are captured by this row's listener, and each bind replaces the
			// listener on a recycled view.
			final TextView tipView = holder.tipView;
			final ImageView bookButton = holder.bookButton;
			final TextView count = holder.count;
			final String name = trailers.get(postion).getName();
			holder.bookButton.setOnClickListener(new PraiseClickListener(this,
					tipView, bookButton, name, postion, count));
			return convertView;
		}

	}

	class ViewHolder {
		TextView tipView;
		ImageView gameLogo, bookButton;
		TextView gameName, time, gameDesc, count;
	}

	/**
	 * Requests whatever page the controller currently holds; the reply comes back through
	 * onResponse as request 99.
	 */
	@Override
	public void onLoad() {
		ServerApi.fetchPagedList99(getApplicationContext(), this,
				listRefreshHelper.getPage());
	}

}
