/*
 * Shows a pull-to-refresh grid of draws from the "JX" list, each with a live countdown to its
 * lottery time. Pages arrive as request 140 in onResponse, which replaces items on page 1 and
 * appends later pages. New requests come from onResume, the refresh listener, the loading tip and
 * every finished timer. Countdowns are kept per item id in countDowns and measured from the server
 * time of the latest response. Each one is rebound to whichever row view shows its item, and all
 * are cancelled when the view is destroyed.
 */
package com.garletor.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.bean.Indiana;
import com.garletor.bean.MsgIndiana;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks.HttpCallback;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class HotFragment extends Fragment implements HttpCallback {

	/**
	 * Rows shown by the grid, in display order; the adapter and the click listener read them by
	 * position.
	 */
	List<Indiana> items = new ArrayList<Indiana>();
	PullToRefreshGridView gridView;

	private HotItemAdapter adapter;
	/**
	 * Page last asked for by the refresh listener; it is raised before a load-more request and
	 * compared with the page count.
	 */
	int pageIndex;

	/**
	 * Latest parsed response, kept so the refresh listener can read its page count.
	 */
	MsgIndiana response;

	/**
	 * Server clock from the latest non-empty page, used as "now" for every countdown instead of
	 * the device clock.
	 */
	long systemTime;

	/**
	 * The hour part is not shown. For 125,340 ms left, in a default time zone with a whole-hour
	 * offset, this gives 02:05:340.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss:SS");
	/**
	 * At most one timer per item id, so re-binding rows while scrolling never starts a second
	 * countdown for the same item.
	 */
	private HashMap<Integer, LotteryCountDownTimer> countDowns = new HashMap<Integer, LotteryCountDownTimer>();

	private TipController loadingHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params on the root of fragment_hot are not applied.
		View view = inflater.inflate(R.layout.fragment_hot, null);

		initViews(view);
		return view;
	}

	private void initViews(View view) {
		gridView = (PullToRefreshGridView) view.findViewById(R.id.gridView1);
		noDataView = view.findViewById(R.id.no_data);
		noDataIntroView = (TextView) view.findViewById(R.id.no_data_intro);
		adapter = new HotItemAdapter();
		gridView.setAdapter(adapter);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
		// HotRefreshListener handles both.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setShowIndicator(false);

		loadingHelper = new TipController();
		View rootView = view.findViewById(R.id.main_view);
		loadingHelper.attach(getActivity(), (ViewGroup) rootView, new HotLoadingCallback(this));
		// The tip stays up until a response or an error calls hideAll. Tapping it reloads page 1
		// through HotLoadingCallback.
		loadingHelper.showTip();

		gridView.setOnRefreshListener(new HotRefreshListener(this));

		gridView.setOnScrollListener(new PacksScrollListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();

        // Page 1 is requested again on every resume; pageIndex is not reset here.
        ServerApi.fetchPagedOrdered140(getActivity(), this, 1, "JX");
	}

	@Override
	public void onResponse(int requestCode, Object response, boolean cached) {
		// paged list request
		if (requestCode == 140) {
			JSONObject json = (JSONObject) response;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			this.response = gson.fromJson(json.toString(), MsgIndiana.class);

			if (this.response.isSucceed()) {
				// An empty or missing list shows the no-data view only for page 1; an empty later
				// page keeps the items already shown.
				if (this.response.getData() != null && this.response.getData().getList().size() > 0) {
					gridView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);

					systemTime = this.response.getData().getSystemTime();

					// The page number comes from the response, not from pageIndex, so any page-1
					// answer replaces the list whichever path asked for it.
					if (this.response.getData().getPageIndex() == 1) {
						items.clear();
						items.addAll(this.response.getData().getList());
					} else {
						// A later page past the page count is not appended: the refresh spinner
						// stops and the method returns before hideAll.
						if (pageIndex > this.response.getData().getPageCount()) {
							gridView.onRefreshComplete();
							return;
						}
						items.addAll(this.response.getData().getList());
					}

					adapter.notifyDataSetChanged();
				} else if (this.response.getData() == null || this.response.getData().getPageIndex() == 1) {
					gridView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					noDataIntroView.setText("暂无揭晓数据...");
				}
			} else {
				// When the server reports failure, its message is shown and the list keeps what it
				// had.
				AppUtils.showToast(getActivity(), this.response.getMessage(), false);
			}

			// Runs after both the success and failure branches, apart from the early return above,
			// so the pull spinner and loading tip end with each answer.
			gridView.onRefreshComplete();

			loadingHelper.hideAll();
		}
	}

	@Override
	public void onError(int requestCode, int errorCode) {
		// An error ends the refresh and hides the tip; nothing is retried here.
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
		gridView.onRefreshComplete();
		loadingHelper.hideAll();
	}

	/**
	 * Adapter over items. Each row shows icon, name, issue id and a countdown; the countdown
	 * belongs to countDowns, not to the row.
	 */
	class HotItemAdapter extends BaseAdapter {
		// outer fragment, used by the item click listeners
		final HotFragment fragment = HotFragment.this;

		private BitmapUtils imageLoader = new BitmapUtils(getActivity());

		public HotItemAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; rows and clicks read items directly by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HotItemViewHolder holder;
			// A recycled row keeps its holder in the view tag, so findViewById runs only once per
			// inflated row.
			if (convertView == null) {
				holder = new HotItemViewHolder();
				convertView = View.inflate(getActivity(), R.layout.goods_will_item, null);
				holder.picture = (ImageView) convertView.findViewById(R.id.picture);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.subtitle = (TextView) convertView.findViewById(R.id.title1);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.itemView = convertView.findViewById(R.id.item);
				convertView.setTag(holder);
			} else {
				holder = (HotItemViewHolder) convertView.getTag();
			}

			if (!TextUtils.isEmpty(items.get(position).getIcon())) {
				imageLoader.display(holder.picture, items.get(position).getIcon());
			}
			holder.title.setText(items.get(position).getName());
			holder.number.setText("期号：" + items.get(position).getId());
			holder.subtitle.getPaint().setFakeBoldText(true);
			holder.time.getPaint().setFakeBoldText(true);

			// Milliseconds left by the server clock. A lottery time of 1,000,500 with systemTime
			// 1,000,000 gives 500, so a timer is bound; zero or less binds none.
			long leftTime = items.get(position).getLotteryTime() - systemTime;

			// Detach any timer still bound to this row's time view.
			for (LotteryCountDownTimer other : countDowns.values()) {
				// A recycled row view may still be the target of another item's timer. Clearing it
				// stops that timer from writing over this item's time.
				if (other.timeView == holder.time) {
					other.timeView = null;
				}
			}

			// one countdown per item id
			if (leftTime > 0) {
				LotteryCountDownTimer timer = countDowns.get(items.get(position).getId());
				// A timer is rebound to the row that currently shows its item.
				if (timer == null) {
					// Ticks every 10 ms. leftTime is measured from the last response's systemTime,
					// so a timer created later while scrolling still starts from that same
					// reference.
					timer = new LotteryCountDownTimer(leftTime, 10, holder.time);
					timer.start();
					countDowns.put(items.get(position).getId(), timer);
					Log.e("time", "position :" + position + "size:" + countDowns.size());
				}
				timer.timeView = holder.time;
			}

			// A new listener on each bind captures the current position.
			holder.itemView.setOnClickListener(new IndianaItemClickListener(this, position));

			return convertView;
		}

	}

	/**
	 * Child views of one grid row, cached on the row's tag.
	 */
	static class HotItemViewHolder {
		ImageView picture;
		TextView title;
		TextView subtitle;
		TextView time;
		TextView number;

		View itemView;
	}

	private TextView noDataIntroView;
	private View noDataView;

    /**
     * Countdown that writes the time left into the TextView it is currently bound to. When it
     * finishes, it requests page 1 again.
     */
    class LotteryCountDownTimer extends CountDownTimer {

        /**
         * Null while no row shows this timer's item; getView reassigns it.
         */
        private TextView timeView;

        public LotteryCountDownTimer(long millisFuture, long countDownInterval) {
            super(millisFuture, countDownInterval);
        }

		public LotteryCountDownTimer(long millisFuture, long countDownInterval, TextView timeView) {
			super(millisFuture, countDownInterval);
			this.timeView = timeView;
		}

		@Override
		public void onFinish() {
            // Each timer that finishes sends its own page-1 request, so timers ending together
            // send several.
            ServerApi.fetchPagedOrdered140(getActivity(), HotFragment.this, 1, "JX");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Skips ticks after the fragment is detached, or while no row is bound.
			if (getActivity() != null && timeView != null) {
				String time = timeFormat.format(new Date(millisUntilFinished));
				// The substring spans the full length, so the whole formatted string is shown.
				timeView.setText(time.substring(0, time.length()));
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelled timers call neither onTick nor onFinish, so none keeps writing to rows or
		// requesting pages once the grid is gone.
		cancelCountDowns();
	}

	private void cancelCountDowns() {
		try {
			Iterator<Integer> iter = countDowns.keySet().iterator();
			while (iter.hasNext()) {
				LotteryCountDownTimer timer = countDowns.get(iter.next());
				if (timer != null) {
					timer.cancel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clearing in finally empties the map even if a cancel throws, so the next adapter
			// pass creates fresh timers.
			countDowns.clear();
		}
	}

}
