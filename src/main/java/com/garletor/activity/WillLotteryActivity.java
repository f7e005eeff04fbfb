/*
 * Runs the paged lottery list shown under the 即将开奖 title. onResume calls startRefresh on
 * listLoader, which has this activity as its loader, and onLoad requests the current page with the
 * "ING" filter. onResponse merges each code 145 page into indianaList, which LotteryAdapter reads,
 * and drives the controller's markNoMore and onLoadFinished. Code 150 opens the issue returned for
 * a buy-again tap. A TipController covers the screen until the first response, and a receiver for
 * the "close" action is registered on resume and unregistered in onDestroy.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.bean.Indiana;
import com.garletor.bean.MsgBuyAgain;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the paged "about to be drawn" list. Rows are rendered from indianaList, which onResponse
 * fills page by page.
 */
public class WillLotteryActivity extends BaseActivity implements
		View.OnClickListener, LoadCallback, HttpCallbacks.HttpCallback {

	private ListView listView;
	PagedListController listLoader;
	private LotteryAdapter adapter;
	/**
	 * Server time from the latest non-empty page. It is only written in this class and left
	 * package-visible.
	 */
	long systemTime;
	private TipController stateLayout;
	private View noDataView;
	private TextView noDataIntro;
	/**
	 * One span instance, set on the join-count text of every wait row.
	 */
	private ForegroundColorSpan redSpan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_will_lottery);
		initViews();
		initListeners();
	}

	private void initViews() {
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("即将开奖");
		listView = (ListView) findViewById(R.id.listView);
		noDataView = findViewById(R.id.no_data);
		noDataIntro = (TextView) findViewById(R.id.no_data_intro);

		// The tip covers main_view from creation until onResponse calls hideAll; its tap callback
		// is built with this activity.
		stateLayout = new TipController();
		stateLayout.attach(this, (ViewGroup) findViewById(R.id.main_view),
				new WillLotteryRefreshCallback(this));
		stateLayout.showTip();

		// The controller is bound to listView and then handed the adapter through updateAdapter.
		// It exists before onResume calls startRefresh.
		listLoader = new PagedListController();
		listLoader.setLoader(this);
		listLoader.bindListView(listView);

		adapter = new LotteryAdapter();
		listLoader.updateAdapter(adapter);

		redSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.normal_red));
	}

	private void initListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, not only the first, so the list is requested again whenever
		// the screen returns to the foreground.
		listLoader.startRefresh();

		// Broadcasts with action "close" go to closeReceiver, a WillLotteryFinishReceiver built
		// with this activity.
		IntentFilter filter = new IntentFilter("close");
		registerReceiver(closeReceiver, filter);
	}

	private BroadcastReceiver closeReceiver = new WillLotteryFinishReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
	}

	/**
	 * Backing list for LotteryAdapter: page 1 replaces its contents and later pages append to it.
	 */
	List<Indiana> indianaList = new ArrayList<>();
	/**
	 * The "#" pattern prints whole numbers with no grouping, e.g. 150.0 as "150".
	 */
	DecimalFormat priceFormat = new DecimalFormat("#");

	@Override
	public void onResponse(int code, Object data, boolean empty) {
		switch (code) {
			case 145:

				JSONObject object = (JSONObject) data;
				// Dates in the JSON are read with the pattern yyyy-MM-dd HH:mm:ss. The JSONObject
				// is turned back into text and parsed as MsgIndiana.
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				MsgIndiana m = gson.fromJson(object.toString(), MsgIndiana.class);
				if (m.isSucceed()) {
					// If the first page comes back empty, the no-data view replaces the list.
					// onLoadFinished is not called on that path.
					if (m.getData() != null && m.getData().getList().size() > 0) {
						systemTime = m.getData().getSystemTime();
						noDataView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// Example: pages 1, 2 and 3 of 10 items each leave 30 items. A fresh page
						// 1 after a refresh cuts the list back to 10.
						if (m.getData().getPageIndex() == 1) {
							indianaList.clear();
						}
						indianaList.addAll(m.getData().getList());
						adapter.notifyDataSetChanged();
						// The controller's page, not the response's pageIndex, is compared with
						// pageCount. With pageCount 3, page 3 arriving marks no more, so load-more
						// stops.
						if (listLoader.getPage() >= m.getData().getPageCount()) {
							listLoader.markNoMore();
						}
						listLoader.onLoadFinished();
					} else if (m.getData() != null && m.getData().getPageIndex() > 1) {
						listLoader.markNoMore();
						listLoader.onLoadFinished();
					} else {
						noDataView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						noDataIntro.setText("暂无即将揭晓的商品");
					}
				} else {
					AppUtils.showToast(getApplicationContext(),
							m.getMessage(), false);
				}
				// This runs after every code 145 response, success or failure, so the tip is gone
				// once the server answers.
				stateLayout.hideAll();

				break;
			case 150:// 再次购买 (ProductClickListener): the product's newest issue, opened as DbRecodeActivity opens it
				// Unlike case 145, data is read through toString without a JSONObject cast.
				MsgBuyAgain again = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(data.toString(), MsgBuyAgain.class);
				// On success with data, IndianaActivity opens with the detail under the "indiana"
				// extra; otherwise the server message is shown as a toast.
				if (again.isSucceed() && again.getData() != null)
					startActivity(new Intent(this, IndianaActivity.class).putExtra("indiana", again.getData().getDetail()));
				else
					AppUtils.showToast(getApplicationContext(), again.getMessage(), false);
				break;
		}
	}

	@Override
	public void onError(int code, int err) {
		// The toast asks the user to check the network and retry. It appears for every request
		// code.
		AppUtils.showToast(getApplicationContext(),
				"请检查网络后重试", false);
		// A failed later page is offered again by load-more; a failed first page keeps the tip,
		// whose tap asks for page 1 again.
		if (code == 145 && listLoader.getPage() > 1) {
			// Example: a failed page 3 sets the controller back to page 2 before onLoadFinished.
			listLoader.setPage(listLoader.getPage() - 1);
			listLoader.onLoadFinished();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is registered here, and it closes the screen.
		switch (v.getId()) {
			case R.id.icon_back:
				finish();
				break;
		}
	}

	/**
	 * Binds indianaList to two row layouts. Rows with state 0 use will_lottery_item; every other
	 * state uses db_recode_item_wait.
	 */
	class LotteryAdapter extends BaseAdapter {
		/**
		 * Package-visible handle to the enclosing activity, for code that holds only the adapter.
		 */
		final WillLotteryActivity activity = WillLotteryActivity.this;

		/**
		 * One BitmapUtils per adapter loads every row's icon.
		 */
		private BitmapUtils imageLoader = new BitmapUtils(
				WillLotteryActivity.this);

		@Override
		public int getCount() {
			return indianaList.size();
		}

		@Override
		public Object getItem(int position) {
			return indianaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			int type = indianaList.get(position).getStates();
			// Any state other than 0 becomes type 1. This keeps types within 0 and 1, as the count
			// of 2 from getViewTypeCount requires.
			return type == 0 ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			LotteryHolder lotteryHolder = null;
			WaitHolder waitHolder = null;
			// ListView recycles views per view type, so a non-null convertView already carries the
			// holder class that matches type.
			if (convertView == null) {
				if (type == 0) {
					lotteryHolder = new LotteryHolder();
					convertView = getLayoutInflater().inflate(R.layout.will_lottery_item,
							null);
					lotteryHolder.icon = (ImageView) convertView.findViewById(R.id.picture);
					lotteryHolder.name = (TextView) convertView.findViewById(R.id.name);
					lotteryHolder.qid = (TextView) convertView.findViewById(R.id.qid);
					lotteryHolder.joinCount = (TextView) convertView
                            .findViewById(R.id.join_count);
					lotteryHolder.progress = (ProgressBar) convertView
                            .findViewById(R.id.progressBar1);
					lotteryHolder.personCount = (TextView) convertView
                            .findViewById(R.id.person_count);
					lotteryHolder.buyAgain = (TextView) convertView
                            .findViewById(R.id.buy_again);
					lotteryHolder.willText = (TextView) convertView
                            .findViewById(R.id.will);
					lotteryHolder.item = convertView.findViewById(R.id.item);
					convertView.setTag(lotteryHolder);
				} else if (type == 1) {
					convertView = getLayoutInflater().inflate(
							R.layout.db_recode_item_wait, null);
					waitHolder = new WaitHolder();
					waitHolder.icon = (ImageView) convertView
                            .findViewById(R.id.picture);
					waitHolder.name = (TextView) convertView.findViewById(R.id.name);
					waitHolder.joinCount = (TextView) convertView
                            .findViewById(R.id.join_count);
					waitHolder.qid = (TextView) convertView.findViewById(R.id.qid);
					waitHolder.buyAgain = (TextView) convertView
                            .findViewById(R.id.buy_again);
					waitHolder.item = convertView.findViewById(R.id.item);
					convertView.setTag(waitHolder);
				}
			} else {
				if (type == 0) {
					lotteryHolder = (LotteryHolder) convertView.getTag();
				} else if (type == 1) {
					waitHolder = (WaitHolder) convertView.getTag();
				}
			}
			if (type == 0) {
				imageLoader.display(
						lotteryHolder.icon,
						indianaList.get(position).getIcon());
				lotteryHolder.name.setText(
						indianaList.get(position).getProductName());
				lotteryHolder.qid.setText(
						"期号:" + indianaList.get(position).getLotteryId());
				lotteryHolder.joinCount
						.setText("我已参与:"
								+ indianaList.get(position).getMyparticipate());
				// share of the total already taken, as a percentage
				int percent = (int)(indianaList.get(position).getSurplusPeople()
                        / indianaList.get(position).getTotalPrice() * 100.0);
				lotteryHolder.progress.setProgress(percent);
				lotteryHolder.personCount.setText("总需："
                        + priceFormat.format((indianaList.get(position)
                        .getTotalPrice())) + "人数");
				// The remaining count is totalPrice minus surplusPeople, e.g. a total of 120 and
				// 30 shows 剩余:90.
				lotteryHolder.willText.setText("剩余:"
						+ priceFormat.format((indianaList.get(position)
						.getTotalPrice() - indianaList.get(
						position).getSurplusPeople())));
				// Listeners are rebuilt on each bind with the current position, so a recycled row
				// never keeps the index of the row it last showed.
				lotteryHolder.item.setOnClickListener(
						new IndianaDetailClickListener(this, position));
				lotteryHolder.buyAgain
						.setOnClickListener(new BuyClickListener(this, position));
			} else if (type == 1) {
				imageLoader.display(
						waitHolder.icon,
						indianaList.get(position).getIcon()
				);
				waitHolder.name.setText(
						indianaList.get(position).getProductName());
				waitHolder.qid.setText(
						"期号:" + indianaList.get(position).getLotteryId());
				waitHolder.joinCount.setText("我已参与:"
						+ indianaList.get(position).getMyparticipate() + "人次");
				// Example: a count of 12 gives "我已参与:12人次", which has length 9. The span then runs
				// from 5 up to 7, which covers exactly "12".
				String join = waitHolder.joinCount.getText().toString().trim();
				SpannableStringBuilder builder = new SpannableStringBuilder(join);
				// color only the count between the 5-char prefix and the 2-char unit
				builder.setSpan(redSpan, 5, join.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				waitHolder.joinCount.setText(builder);
				waitHolder.buyAgain
						.setOnClickListener(new ProductClickListener(this, position));
				// Wait rows open details through IndianaDetailOpenListener, not the
				// IndianaDetailClickListener used by state-0 rows.
				waitHolder.item.setOnClickListener(new IndianaDetailOpenListener(this, position));
			}
			return convertView;
		}
	}

	@Override
	public void onLoad() {
		// The "ING" filter and the current page select which page to fetch. The response comes
		// back through onResponse with code 145.
		ServerApi.fetchPagedOrdered145(this, this, "ING", listLoader.getPage());
	}

	/**
	 * View cache for state-0 rows, stored as the row's tag so that recycled views skip
	 * findViewById.
	 */
	class LotteryHolder {
		ImageView icon;
		TextView name;
		TextView qid;
		TextView joinCount;
		TextView personCount;
		TextView willText;
		TextView priceText;
		TextView buyAgain;
		ProgressBar progress;
		View item;
	}

	/**
	 * View cache for wait rows. It has no progress or price fields because those rows bind
	 * neither.
	 */
	class WaitHolder {
		ImageView icon;
		TextView name;
		TextView qid;
		TextView joinCount;
		TextView buyAgain;
		View item;
	}
}
