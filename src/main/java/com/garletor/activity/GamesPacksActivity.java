/*
 * Shows a paged list of game gift packs under a header that holds a looping ad banner and a strip
 * of packs whose name matches an installed app. PagedListController calls onLoad to request the
 * current page, and the reply comes back to onResponse with code 95. onResponse adds the page to
 * packs, rebuilds filteredPacks and the header strip, and hands the controller a new PacksAdapter.
 * onError steps the page counter back so that page is requested again. The banner starts in the
 * middle of a very large page range and maps every position onto ads by modulo.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.app.MyApp;
import com.garletor.bean.AppInfo;
import com.garletor.bean.GamePacksInfo;
import com.garletor.bean.MsgGamePacks;
import com.garletor.bean.SlideAd;
import com.garletor.layout.PackItemLayout;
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

/**
 * 游戏礼包
 */
public class GamesPacksActivity extends BaseActivity implements
		View.OnClickListener, LoadCallback, HttpCallbacks.HttpCallback {

	private ImageView shareButton;
	private LinearLayout dotLayout;
	/**
	 * Read from the "adsData" intent extra; when it is null or empty the banner, dots and handler
	 * message are never set up.
	 */
	List<SlideAd> ads;
	ViewPager bannerPager;
	private View headerView;
	/**
	 * Receives message 0 four seconds after the banner is set up.
	 */
	Handler handler = new GamesPacksRefreshHandler(this);
	/**
	 * Every page loaded so far, in arrival order; PacksAdapter reads from it directly.
	 */
	List<GamePacksInfo> packs = new ArrayList<GamePacksInfo>();
	/**
	 * Packs whose name equals an installed app's appName; a pack is added once for each installed
	 * entry that matches, so it can appear more than once.
	 */
	List<GamePacksInfo> filteredPacks = new ArrayList<GamePacksInfo>();
	PagedListController pager;
	private TipController statusHelper;
	private ListView listView;
	private LinearLayout packsContainer;
	private PackItemLayout packsItemView;
	private BitmapUtils imageLoader;
	/**
	 * Replaced in initViews by the list held in MyApp, so name matching uses that list.
	 */
	private List<AppInfo> installedApps = new ArrayList<AppInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_packs);
		initViews();
		initListeners();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_name)).setText("游戏礼包");
		shareButton = (ImageView) findViewById(R.id.share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setImageResource(R.drawable.ss);

		imageLoader = new BitmapUtils(this);
		installedApps = MyApp.installedApps;

		// Inflated without a parent because the list adds it as its header row.
		headerView = getLayoutInflater().inflate(R.layout.games_packs_head,
				null);
		ads = (List<SlideAd>) getIntent().getSerializableExtra("adsData");
		bannerPager = (ViewPager) headerView.findViewById(R.id.viewpager);
		dotLayout = (LinearLayout) headerView.findViewById(R.id.dot);
		packsContainer = (LinearLayout) headerView
				.findViewById(R.id.packs_item);

		listView = (ListView) findViewById(R.id.list);
		// The header goes in before the controller binds to the list and starts loading.
		listView.addHeaderView(headerView);
		pager = new PagedListController();
		pager.setLoader(this);
		pager.bindListView(listView);
		pager.startRefresh();

		statusHelper = new TipController();
		statusHelper.attach(this, (ViewGroup) findViewById(R.id.main_view),
				new GamesPacksInstallCallback(this));
		// The tip stays visible until onResponse receives a reply for code 95.
		statusHelper.showTip();

		if (ads != null && ads.size() > 0) {
			addDots();
			bannerPager.setAdapter(new BannerPagerAdapter());
			// start in the middle of the endless pager, aligned to the first ad
			int index = Integer.MAX_VALUE / 2 % ads.size();
			// With 4 ads, Integer.MAX_VALUE / 2 is 1073741823, and 1073741823 % 4 is 3, so the
			// start item is 1073741820, which maps to ad 0. There is room to swipe far in either
			// direction.
			bannerPager.setCurrentItem(Integer.MAX_VALUE / 2 - index);
			// Called after setCurrentItem so that dot 0 is highlighted for the starting item.
			updateDots();
			handler.sendEmptyMessageDelayed(0, 4000);
			bannerPager.setOnPageChangeListener(new GamesPacksPageChangeListener(this));
		}
	}

	private void initListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	/**
	 * Builds one 35 by 35 pixel dot per ad, with a 12 pixel gap before every dot except the first.
	 * Existing dots are cleared first so a repeat call does not double them.
	 */
	private void addDots() {
		dotLayout.removeAllViews();
		for (int i = 0; i < ads.size(); i++) {
			View dot = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(35, 35);
			if (0 != i)
				params.leftMargin = 12;

			dot.setLayoutParams(params);
			dot.setBackgroundResource(R.drawable.dot_selector);

			dotLayout.addView(dot);
		}
	}

	/**
	 * Enables only the dot at the current item modulo ads.size(), which the dot_selector
	 * background shows as selected. It must only run when ads is non-empty, because it divides by
	 * ads.size().
	 */
	final void updateDots() {

		int newPosition = bannerPager.getCurrentItem() % ads.size();
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			dotLayout.getChildAt(i).setEnabled(newPosition == i);
		}
	}

	@Override
	public void onResponse(int what, Object obj, boolean fromCache) {
		if (what == 95) {
			JSONObject result = (JSONObject) obj;
			// The date format lets Gson parse timestamp strings in the reply into Date fields.
			MsgGamePacks msgGamePacks = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(result.toString(), MsgGamePacks.class);
			if (msgGamePacks.isSucceed()) {
				if (msgGamePacks.getData() != null) {
					// Page 1 is a refresh, so it replaces the accumulated packs instead of adding
					// to them.
					if (msgGamePacks.getData().getPageIndex() == 1)
						packs.clear();
					packs.addAll(msgGamePacks.getData().getList());
					filteredPacks.clear();
					// The match is recomputed over all packs on every page, so filteredPacks
					// always reflects the full accumulated list.
					for (int i = 0; i < packs.size(); i++) {
						for (int j = 0; j < installedApps.size(); j++) {
							if (installedApps.get(j).appName.equals(packs.get(
									i).getName())) {
								filteredPacks.add(packs.get(i));
							}
						}
					}
					initPacksList();
					// A fresh adapter is built for every reply; it reads packs, so it shows every
					// page loaded so far.
					pager.updateAdapter(new PacksAdapter());
					// For example, once page 3 of 3 has arrived, the controller stops offering
					// load-more.
					if (pager.getPage() >= msgGamePacks.getData().getPageCount()) {
						pager.markNoMore();
					}
					pager.onLoadFinished();
				}
			}
			// The status tip is hidden whenever a response for request 95 arrives, including an
			// unsuccessful one. On a network error it stays visible, and its tap asks again.
			statusHelper.hideAll();
		}
	}

	@Override
	public void onError(int what, int errorCode) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
		// Only a failed later page of request 95 is rolled back. For example, a failure on page 3
		// sets the page back to 2, so the next load-more asks for page 3 again.
		if (what == 95 && pager.getPage() > 1) {
			pager.setPage(pager.getPage() - 1);
			pager.onLoadFinished();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		// The view with id share, shown with the ss drawable, opens the game search screen with
		// flag "packs_search".
		case R.id.share:
			Intent searchIntent = new Intent(this, GameSearchActivity.class);
			searchIntent.putExtra("flag", "packs_search");
			startActivity(searchIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * Reports Integer.MAX_VALUE pages so swiping never reaches an end, and maps each position to
	 * ads.get(position % ads.size()).
	 */
	class BannerPagerAdapter extends PagerAdapter {
		final GamesPacksActivity activity = GamesPacksActivity.this;

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity is enough to match a view
			// to its key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View bannerView = View.inflate(getApplicationContext(),
					R.layout.slide_ads_item, null);
			ImageView iv = (ImageView) bannerView.findViewById(R.id.picture);
			// A new view is inflated for every instantiated position; destroyItem removes it when
			// the pager drops it.
			imageLoader.display(iv, ads.get(position % ads.size()).getImageUrl());

			// The listener gets the raw pager position, not the ad index.
			iv.setOnClickListener(new GamesPacksBannerClickListener(this,
					position));
			container.addView(bannerView);
			return bannerView;
		}

	}

	@Override
	public void onLoad() {

		// The request uses the controller's current page number. Its response comes back to
		// onResponse with code 95.
		ServerApi.fetchPagedList95(getApplicationContext(), this,
				pager.getPage());
	}

	/**
	 * Clears and rebuilds the header strip from filteredPacks. packsItemView ends up holding only
	 * the last item built, and each click listener gets its index in filteredPacks.
	 */
	public void initPacksList() {
		packsContainer.removeAllViews();
		for (int i = 0; i < filteredPacks.size(); i++) {
			packsItemView = new PackItemLayout();
			packsItemView.inflate(this, packsContainer);
			packsContainer.addView(packsItemView.getView());
			packsItemView.countText
					.setText(filteredPacks.get(i).getTotal() + "种礼包");
			packsItemView.nameText.setText(filteredPacks.get(i).getName());
			imageLoader.display(packsItemView.iconView, filteredPacks.get(i).getIcon());

			packsItemView.itemView
					.setOnClickListener(new GamesPacksItemClickListener(this, i));

		}
	}

	/**
	 * Backs the main list with the full packs list, not the filtered one.
	 */
	class PacksAdapter extends BaseAdapter {
		final GamesPacksActivity activity = GamesPacksActivity.this;

		@Override
		public int getCount() {
			return packs.size();
		}

		@Override
		public Object getItem(int position) {
			return packs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PacksViewHolder holder;
			// Recycled rows reuse the views cached in the tag, which avoids repeated findViewById
			// lookups.
			if (convertView == null) {
				holder = new PacksViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.game_packs_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.countText = (TextView) convertView
						.findViewById(R.id.packs_count);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.replace_price);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.itemView = convertView.findViewById(R.id.main_view);
				convertView.setTag(holder);
			} else {
				holder = (PacksViewHolder) convertView.getTag();
			}
			holder.nameText.setText(packs.get(position).getName());
			holder.countText.setText("礼包总类：" + packs.get(position).getTotal()
					+ "种");
			imageLoader.display(holder.iconView, packs.get(position).getIcon());

			// The listener is set again on every bind, so a recycled row carries its current
			// position.
			holder.itemView
					.setOnClickListener(new GamesPacksRecommendClickListener(
							this, position));

			return convertView;
		}

	}

	class PacksViewHolder {
		TextView nameText;
		TextView countText;
		TextView priceText;
		ImageView iconView;
		View itemView;
	}

}
