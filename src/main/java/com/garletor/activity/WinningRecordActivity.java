/*
 * Shows winning records in a paged list. initViews calls startRefresh on listLoader once at
 * creation, onLoad requests the current page, and onResponse with code 146 merges that page into
 * recordList for RecordAdapter. Each row shows the lucky code, participation, draw time and
 * delivery state. Parts of two labels are recoloured by spans built once in initViews. A
 * TipController covers the screen until the first response.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.bean.Indiana;
import com.garletor.bean.MsgIndiana;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WinningRecordActivity extends BaseActivity implements
		View.OnClickListener, LoadCallback, HttpCallbacks.HttpCallback {

	private ListView listView;
	private View noDataView;
	private TextView noDataIntro;
	private TipController stateLayout;
	PagedListController listLoader;
	private RecordAdapter adapter;
	private ForegroundColorSpan grayColorSpan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning_record);
		initViews();
		initListeners();
	}

	private void initViews() {
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("中奖记录");
		listView = (ListView) findViewById(R.id.listView);
		noDataView = findViewById(R.id.no_data);
		noDataIntro = (TextView) findViewById(R.id.no_data_intro);

		// The tip stays over main_view until the first code 146 response calls hideAll;
		// WinningRecordCallback handles its tap.
		stateLayout = new TipController();
		stateLayout.attach(this, (ViewGroup) findViewById(R.id.main_view),
				new WinningRecordCallback(this));
		stateLayout.showTip();

		listLoader = new PagedListController();
		listLoader.setLoader(this);
		listLoader.bindListView(listView);
		// Refresh starts here, once, during onCreate; nothing in this class starts it again on
		// resume.
		listLoader.startRefresh();

		adapter = new RecordAdapter();
		listLoader.updateAdapter(adapter);

		// Both spans are created once and set on every row. redSpan is declared with the fields at
		// the end of the class.
		grayColorSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.text_color7));
		redSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.main_color));
	}

	private void initListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onResponse(int code, Object data, boolean empty) {
		switch (code) {
			case 146:
				JSONObject object = (JSONObject) data;
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				MsgIndiana m = gson.fromJson(object.toString(), MsgIndiana.class);
				if (m.isSucceed()) {
					if (m.getData() != null && m.getData().getList().size() > 0) {
						noDataView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// Page 1 replaces recordList; later pages append to it.
						if (m.getData().getPageIndex() == 1) {
							recordList.clear();
						}
						recordList.addAll(m.getData().getList());
						adapter.notifyDataSetChanged();
						// The controller's page, not the response's pageIndex, is compared with
						// pageCount. Page 2 of 2 therefore stops load-more.
						if (listLoader.getPage() >= m.getData().getPageCount()) {
							listLoader.markNoMore();
						}
						listLoader.onLoadFinished();
					} else {
						noDataView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						noDataIntro.setText("暂无中奖记录");
					}
				} else {
					AppUtils.showToast(getApplicationContext(),
							m.getMessage(), false);
				}
				// This runs after every code 146 response, success or failure.
				stateLayout.hideAll();
				break;
		}
	}

	@Override
	public void onError(int code, int err) {
		AppUtils.showToast(getApplicationContext(),
				"请检查网络后重试", false);
		// Any failure while the controller is past page 1 steps back one page, e.g. from 2 to 1,
		// and ends the load. A failure on the first page leaves the tip in place.
		if (listLoader.getPage() > 1) {
			listLoader.setPage(listLoader.getPage() - 1);
			listLoader.onLoadFinished();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_back:
				finish();
				break;
		}
	}

	/**
	 * Single-layout adapter over recordList. It inflates win_recode_item and caches the row's
	 * views in a RecordHolder tag.
	 */
	class RecordAdapter extends BaseAdapter {

		private BitmapUtils imageLoader = new BitmapUtils(
				WinningRecordActivity.this);

		@Override
		public int getCount() {
			return recordList.size();
		}

		@Override
		public Object getItem(int position) {
			return recordList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordHolder holder;
			if (convertView == null) {
				holder = new RecordHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.win_recode_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.picture);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.qid = (TextView) convertView.findViewById(R.id.qid);
				holder.personCount = (TextView) convertView
						.findViewById(R.id.preson_count);
				holder.luckyCode = (TextView) convertView
						.findViewById(R.id.lucky_code);
				holder.winJoinCount = (TextView) convertView
						.findViewById(R.id.win_join_count);
				holder.lotteryTime = (TextView) convertView
						.findViewById(R.id.lottery_time);
				holder.sendState = (TextView) convertView
						.findViewById(R.id.send_state);
				holder.item = convertView.findViewById(R.id.item);
				convertView.setTag(holder);
			} else {
				holder = (RecordHolder) convertView.getTag();
			}
			imageLoader.display(holder.icon, recordList.get(position).getIcon());
			holder.name.setText(
					recordList.get(position).getName());
			// The issue label shows the item's id.
			holder.qid.setText(
					"期号:" + recordList.get(position).getId());
			holder.personCount.setText(
					"总需:" + priceFormat.format(
							(recordList.get(position).getTotalPrice())) + "次");
			holder.luckyCode.setText(
					"幸运号码:" + recordList.get(position).getLuckyCode());
			holder.winJoinCount.setText("本期参与:"
					+ recordList.get(position).getParticipate() + "人次");
			// getLotteryTime goes through Long.valueOf and is formatted as epoch milliseconds. If
			// it is a String, it must hold digits, or NumberFormatException is thrown.
			holder.lotteryTime.setText("揭晓时间:"
					+ timeFormat.format(Long.valueOf(
					recordList.get(position).getLotteryTime())));
			// Order states 0, 1 and 2 read as not shipped, shipped and delivered. Any other value
			// sets no text, so a recycled row keeps its earlier state text.
			if (recordList.get(position).getOrderStates() == 0) {
				holder.sendState.setText("配送状态:未发货");
			} else if (recordList.get(position).getOrderStates() == 1) {
				holder.sendState.setText("配送状态:已发货");
			} else if (recordList.get(position).getOrderStates() == 2) {
				holder.sendState.setText("配送状态:已送达");
			}
			// Both labels are read back as plain strings so that spans can be laid over the text
			// just set.
			String luckyCode = holder.luckyCode.getText().toString().trim();
			String sendState = holder.sendState.getText().toString().trim();
			SpannableStringBuilder builder = new SpannableStringBuilder(luckyCode);
			// gray out the 5-char label prefix
			builder.setSpan(grayColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.luckyCode.setText(builder);
			// Example: "配送状态:已发货" has length 8, so the span runs from 5 to 8 and covers the state
			// word.
			SpannableStringBuilder builder2 = new SpannableStringBuilder(sendState);
			// highlight the 3-char state word at the end
			builder2.setSpan(redSpan, sendState.length() - 3, sendState.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.sendState.setText(builder2);
			return convertView;
		}
	}

	@Override
	public void onLoad() {
		// The response comes back through onResponse with code 146.
		ServerApi.fetchPagedList146(this, this, listLoader.getPage());
	}

	/**
	 * View cache stored as each row's tag.
	 */
	class RecordHolder {
		ImageView icon;
		TextView name;
		TextView qid;
		TextView personCount;
		TextView luckyCode;
		TextView winJoinCount;
		TextView lotteryTime;
		TextView sendState;
		View item;
	}

	/**
	 * Backing list for RecordAdapter; only onResponse clears or extends it.
	 */
	private List<Indiana> recordList = new ArrayList<>();
	/**
	 * The "#" pattern prints the total as a whole number, e.g. 120.0 as "120".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("#");
	private ForegroundColorSpan redSpan;
    /**
     * Pattern used for the draw time shown in each row.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
