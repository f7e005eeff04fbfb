/*
 * Shows a banner carousel and a paged, tabbed grid of Indiana items, fed by two ServerApi requests
 * that both answer through onResponse: id 148 fills the banner and id 140 fills the grid.
 * Selecting a tab sets tabType, resets pageIndex to 1 and fetches page 1, and
 * ScrollRefreshListener reads the same fields to reload or page. The "JX" tab uses WillAdapter,
 * whose rows run CountdownTimerItem timers kept in countdowns by item id, while the other tabs use
 * GoodsAdapter. Timers are cancelled on pause, when RQ, NEW or JD is selected, and before each
 * non-empty successful list reply rebinds rows.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.activity.DbProblemsActivity;
import com.garletor.bean.BannerItem;
import com.garletor.bean.Good;
import com.garletor.bean.Indiana;
import com.garletor.bean.MsgDbBanner;
import com.garletor.bean.MsgIndiana;
import com.garletor.bean.MsgIndianaData;
import com.garletor.flycobanner.SimpleImageBanner;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class IndianaFragment extends Fragment implements View.OnClickListener,HttpCallbacks.HttpCallback{

	private SimpleImageBanner bannerView;
	private GridView goodsGrid;
	/**
	 * Package-visible so ScrollRefreshListener can end the pull animation.
	 */
	PullToRefreshScrollView scrollView;
	/**
	 * Last parsed goods reply; ScrollRefreshListener reads its pageCount to decide whether another
	 * page exists.
	 */
	MsgIndiana response;
	
	private GoodsAdapter goodsAdapter;
	private View noDataView;
	private TextView noDataIntro;
	/**
	 * Replaced by each successful banner reply; index i matches slide i, which
	 * BannerClickListener2 relies on.
	 */
	List<Good> banners=new ArrayList<Good>();
	/**
	 * Shared by both adapters and the click listeners, which read it by position at bind time and
	 * at click time.
	 */
	List<Indiana> indianaList=new ArrayList<Indiana>();
	
	private TipController statusHelper;
	private WillAdapter willAdapter;
	/**
	 * Server clock from the latest non-empty goods reply; countdowns measure remaining time
	 * against it, not the device clock.
	 */
	long serverTime;
	
	/**
	 * Page last requested; ScrollRefreshListener raises it on pull-up and onResponse compares it
	 * with pageCount.
	 */
	int pageIndex=1;
	/**
	 * One of RQ, NEW, JD or JX; it picks the fetch order, the adapter and whether countdown rows
	 * are used.
	 */
	String tabType="RQ";
	/**
	 * Keyed by item id, so a row rebinding to an item that already has a timer reuses it instead
	 * of starting another.
	 */
	private HashMap<Integer,CountdownTimerItem> countdowns=new HashMap<Integer,IndianaFragment.CountdownTimerItem>();
	private TextView renqiTab;
	private TextView zuixinTab;
	private TextView progressTab;
	private TextView jiexiaoTab;
	/**
	 * Formats remaining milliseconds as a time of day, so hours are dropped: in a whole-hour time
	 * zone 75,123 ms reads 01:15:123 and 3,700,000 ms (1 h 1 min 40 s) reads 01:40:00.
	 */
	private SimpleDateFormat timeFormat=new SimpleDateFormat("mm:ss:SS");
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_db, null);
		// Views must be looked up before the click listeners are bound to them.
		initViews(mView);
		bindClickListeners(mView);
		return mView;
	}
	private void initViews(View mView) {
		bannerView = (SimpleImageBanner) mView.findViewById(R.id.sib_simple_usage);
		goodsGrid = (GridView) mView.findViewById(R.id.gridView);
		scrollView = (PullToRefreshScrollView) mView.findViewById(R.id.scroll_view);
		noDataView=mView.findViewById(R.id.no_data);
		noDataIntro=(TextView)mView.findViewById(R.id.no_data_intro);
		renqiTab=(TextView)mView.findViewById(R.id.tv_renqi);
		zuixinTab=(TextView)mView.findViewById(R.id.tv_zuixin);
		progressTab=(TextView)mView.findViewById(R.id.tv_progress);
		jiexiaoTab=(TextView)mView.findViewById(R.id.tv_jiexiao);
		ImageView headView=(ImageView)mView.findViewById(R.id.head);
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
			headView.setVisibility(View.VISIBLE);
		}else{
			headView.setVisibility(View.GONE);
		}
		bannerView.setOnItemClickListener(new BannerClickListener2(this));
		// The banner is requested once per view creation, unlike the goods list, which onResume
		// reloads every time.
		ServerApi.fetchUser148(getActivity(), this);
		goodsAdapter=new GoodsAdapter();
		willAdapter=new WillAdapter();
		// BOTH enables pull-down (reload page 1) and pull-up (next page), handled by
		// ScrollRefreshListener.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new ScrollRefreshListener(this));
		
		// Created in initViews, before onResume, whose tab refresh calls showTip on it.
		statusHelper = new TipController();
		statusHelper.attach(getActivity(), (ViewGroup)mView.findViewById(R.id.main_view), new ReloadCallback(this));
	}
	@Override
	public void onResume() {
		super.onResume();
		refreshCurrentTab();
	}
	/**
	 * Re-selects the tab named by tabType; a value other than the four known ones does nothing.
	 */
	final void refreshCurrentTab() {
		if(tabType.equals("RQ")){
			selectRenqiTab();
		}else if(tabType.equals("NEW")){
			selectZuixinTab();
		}else if(tabType.equals("JD")){
			selectJdTab();
		}else if(tabType.equals("JX")){
			selectJxTab();
		}
	}
	private void bindClickListeners(View mView) {
		mView.findViewById(R.id.rq).setOnClickListener(this);
		mView.findViewById(R.id.zx).setOnClickListener(this);
		mView.findViewById(R.id.jd).setOnClickListener(this);
		mView.findViewById(R.id.jx).setOnClickListener(this);
		mView.findViewById(R.id.question).setOnClickListener(this);
	}
	
	@Override
	public void onResponse(int actionId, Object result, boolean swipeReloaded) {
		// 148: banner list, 140: goods list
		if(actionId == 148) {
			JSONObject tem=(JSONObject)result;
			MsgDbBanner user = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(tem.toString(), MsgDbBanner.class);
			// A failed reply, missing data or an empty list hides the banner entirely.
			if (user.isSucceed() && user.getData()!=null && user.getData().getList().size()>0) {
				List<BannerItem> items = new ArrayList<BannerItem>();
				banners=user.getData().getList();
				// One slide per banner, in the same order, so a clicked slide index maps straight
				// back into banners.
				for (int i = 0; i < banners.size(); i++) {
					BannerItem item = new BannerItem();
					item.imgUrl=user.getData().getList().get(i).getImageUrl();
					item.title=user.getData().getList().get(i).getGood().getName();
					items.add(item);
				}
				// The banner then scrolls automatically with setDelay(2L).
				bannerView.setVisibility(View.VISIBLE);
				((SimpleImageBanner)bannerView.setSource(items).setDelay(2L)).startScroll();
			}else{
				bannerView.setVisibility(View.GONE);
			}
		}else if(actionId==140){
			JSONObject tem=(JSONObject)result;
			response = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(tem.toString(), MsgIndiana.class);
			if(response.isSucceed()){
				// A non-empty page shows the grid, and serverTime is refreshed from the same reply
				// before the rows rebind.
				if(response.getData()!=null && response.getData().getList().size()>0){
					goodsGrid.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
					serverTime=response.getData().getSystemTime();

					// The server's page number, not pageIndex, decides replace or append. Page 1
					// replaces the list and attaches the adapter that matches the tab, which is
					// how switching to or from JX swaps row layouts.
					if(response.getData().getPageIndex()==1){
						indianaList.clear();
						indianaList.addAll(response.getData().getList());
						if(tabType.equals("JX")){
							goodsGrid.setAdapter(willAdapter);
						}else{
							goodsGrid.setAdapter(goodsAdapter);
						}
					}else{
						// A later page past pageCount is dropped: for example pageCount 3 with
						// pageIndex 4 ends the animation and returns before the adapters are
						// notified or the tip is hidden.
						if(pageIndex<=response.getData().getPageCount()){
							indianaList.addAll(response.getData().getList());
						}else{
							this.scrollView.onRefreshComplete();
							return;
						}
					}
					// Running timers are cancelled; rebinding the rows starts fresh ones.
					cancelCountdowns();
					if(tabType.equals("JX")){
						willAdapter.notifyDataSetChanged();
					}else{
						goodsAdapter.notifyDataSetChanged();
					}
				}else if(response.getData()==null || response.getData().getPageIndex()==1){
					goodsGrid.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					if(tabType.equals("JX")){
						this.noDataIntro.setText("暂无揭晓数据");
					}else{
						this.noDataIntro.setText("宝贝准备中...");
					}
				}
			} else {
				// A failed reply shows the server's message and leaves the list unchanged.
				AppUtils.showToast(getActivity(), response.getMessage(), false);
			}
			// Reached by every 140 reply except the dropped-page return: ends the pull animation
			// and hides the loading tip.
			this.scrollView.onRefreshComplete();
			goodsGrid.setFocusable(false);
			statusHelper.hideAll();
		}
	}
	@Override
	public void onError(int arg0, int arg1) {
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
		this.scrollView.onRefreshComplete();
		statusHelper.hideAll();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Timers stop while paused; onResume reloads the tab, and rows bound after that reply
		// start new timers.
		cancelCountdowns();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question:
			startActivity(new Intent(getActivity(), DbProblemsActivity.class));
			break;
		case R.id.rq:
			selectRenqiTab();
			break;
		case R.id.zx:
			selectZuixinTab();
			break;
		case R.id.jd:
			selectJdTab();
			break;
		case R.id.jx:
			selectJxTab();
			break;
		}
	}
	/**
	 * Enables only the RQ tab and disables the rest, resets paging to 1, stops timers, shows the
	 * loading tip and requests page 1 ordered by RQ.
	 */
	private void selectRenqiTab() {
		renqiTab.setEnabled(true);
		zuixinTab.setEnabled(false);
		progressTab.setEnabled(false);
		jiexiaoTab.setEnabled(false);
		tabType="RQ";
		pageIndex=1;
		cancelCountdowns();
		statusHelper.showTip();
		ServerApi.fetchPagedOrdered140(getActivity(), this, pageIndex, "RQ");
	}
	/**
	 * Same steps as selectRenqiTab, for NEW.
	 */
	private void selectZuixinTab() {
		renqiTab.setEnabled(false);
		zuixinTab.setEnabled(true);
		progressTab.setEnabled(false);
		jiexiaoTab.setEnabled(false);
		tabType="NEW";
		pageIndex=1;
		cancelCountdowns();
		statusHelper.showTip();
		ServerApi.fetchPagedOrdered140(getActivity(), this, pageIndex, "NEW");
	}
	/**
	 * Same steps as selectRenqiTab, for JD.
	 */
	private void selectJdTab() {
		renqiTab.setEnabled(false);
		zuixinTab.setEnabled(false);
		progressTab.setEnabled(true);
		jiexiaoTab.setEnabled(false);
		tabType="JD";
		pageIndex=1;
		cancelCountdowns();
		statusHelper.showTip();
		ServerApi.fetchPagedOrdered140(getActivity(), this, pageIndex, "JD");
	}
	/**
	 * Same steps as the other selectors, for JX, but without cancelling timers here; a non-empty
	 * successful reply cancels them in onResponse before the rows rebind.
	 */
	private void selectJxTab() {
		renqiTab.setEnabled(false);
		zuixinTab.setEnabled(false);
		progressTab.setEnabled(false);
		jiexiaoTab.setEnabled(true);
		tabType="JX";
		pageIndex=1;
		statusHelper.showTip();
		ServerApi.fetchPagedOrdered140(getActivity(), this, pageIndex, "JX");
	}
	/**
	 * Cancels every timer and then empties the map. The clear sits in finally, so the map is
	 * emptied even if a cancel throws, and later binds can start fresh timers.
	 */
	private void cancelCountdowns(){
		try{
			for(Integer i:countdowns.keySet()){
				CountdownTimerItem item=countdowns.get(i);
				if(item!=null){
					item.cancel();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			countdowns.clear();
		}
	}
	
	/**
	 * Row adapter for the JX tab: image, name, item id with a fixed label, and a live countdown to
	 * each item's lottery time.
	 */
	class WillAdapter extends BaseAdapter{
		// outer fragment, used by the item click listeners
		final IndianaFragment fragment=IndianaFragment.this;
		private BitmapUtils imageLoader=new BitmapUtils(getActivity());
		@Override
		public int getCount() {
			return indianaList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parentView) {
			WillViewHolder holder=null;
			// Holder reuse: a new row is inflated once and its views cached in the tag, while a
			// recycled row reuses them, so every field below is set again on each bind.
			if(convertView==null){
				holder=new WillViewHolder();
				convertView=View.inflate(getActivity(), R.layout.goods_will_item, null);
				holder.picture=(ImageView)convertView.findViewById(R.id.picture);
				holder.title=(TextView)convertView.findViewById(R.id.title);
				holder.title1=(TextView)convertView.findViewById(R.id.title1);
				holder.time=(TextView)convertView.findViewById(R.id.time);
				holder.number=(TextView)convertView.findViewById(R.id.number);
				holder.item=convertView.findViewById(R.id.item);
				convertView.setTag(holder);
			}else{
				holder=(WillViewHolder)convertView.getTag();
			}
			imageLoader.configDefaultLoadingImage(R.drawable.loading1);
			// An empty icon URL skips the image load.
			if(!TextUtils.isEmpty(indianaList.get(position).getIcon())){
				imageLoader.display(holder.picture, indianaList.get(position).getIcon());
			}
			holder.title.setText(indianaList.get(position).getName());
			holder.number.setText("期号："+indianaList.get(position).getId());
			holder.title1.getPaint().setFakeBoldText(true);
			holder.time.getPaint().setFakeBoldText(true);
			// For example, lotteryTime 1,000,060,000 with serverTime 1,000,000,000 gives 60,000
			// ms, a one-minute countdown; zero or less starts no timer.
			long remain=indianaList.get(position).getLotteryTime()-serverTime;
			// A timer starts only for a future draw with no timer yet; a rebound row's TextView
			// is handed to the timer of the item now shown in it.
			for(CountdownTimerItem t:countdowns.values()){
				if(t.timerText==holder.time){
					t.timerText=null;
				}
			}
			if(remain>0 && countdowns.get(indianaList.get(position).getId())==null){
				// Ticks every 10 ms so the milliseconds field in timeFormat keeps moving.
				CountdownTimerItem timer = new CountdownTimerItem(remain,10, holder.time);
				timer.start();
				countdowns.put(indianaList.get(position).getId(), timer);
				Log.e("time", "position :"+position+"size:"+countdowns.size());
			}else if(countdowns.get(indianaList.get(position).getId())!=null){
				countdowns.get(indianaList.get(position).getId()).timerText=holder.time;
			}
			// The listener captures this position, so the row opens whichever item it shows after
			// this bind.
			holder.item.setOnClickListener(new WillDetailClickListener(this, position));
			return convertView;
		}
	}
	/**
	 * Views of one JX row, cached in the row's tag.
	 */
	class WillViewHolder{
		ImageView picture;
		TextView title;
		TextView title1;
		TextView time;
		TextView number;
		View item;
	}
	
	/**
	 * Row adapter for the RQ, NEW and JD tabs: image, name, progress, and two click targets.
	 */
	class GoodsAdapter extends BaseAdapter{
		
		// outer fragment, used by the item click listeners
		final IndianaFragment fragment=IndianaFragment.this;
		private BitmapUtils imageLoader=new BitmapUtils(getActivity());
		@Override
		public int getCount() {
			return indianaList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parentView) {
			GoodsViewHolder holder=null;
			if(convertView==null){
				holder=new GoodsViewHolder();
				convertView=View.inflate(getActivity(), R.layout.goods_item, null);
				holder.picture=(ImageView)convertView.findViewById(R.id.picture);
				holder.title=(TextView)convertView.findViewById(R.id.title);
				holder.progressCount=(TextView)convertView.findViewById(R.id.progress_count);
				holder.progressBar=(ProgressBar)convertView.findViewById(R.id.progressBar1);
				holder.joinBill=(TextView)convertView.findViewById(R.id.join_bill);
				holder.item=convertView.findViewById(R.id.item);
				convertView.setTag(holder);
			}else{
				holder=(GoodsViewHolder)convertView.getTag();
			}
			imageLoader.configDefaultLoadingImage(R.drawable.loading2);
			imageLoader.display(holder.picture, indianaList.get(position).getIcon());
			holder.title.setText(indianaList.get(position).getName());
			// The product is a double and the cast truncates, so 37.9 shows as 37%; the same value
			// drives the bar.
			int progress=(int) (indianaList.get(position).getSurplusPeople()/indianaList.get(position).getTotalPrice()*100.0);
			holder.progressCount.setText(progress+"%");
			holder.progressBar.setProgress(progress);
			// Both listeners hold indianaList itself plus this position, so a tap reads the list
			// as it stands at that moment.
			holder.joinBill.setOnClickListener(new ShoppingCartClickListener(fragment, indianaList, position));
			holder.item.setOnClickListener(new GoodsDetailClickListener(fragment, indianaList, position));
			return convertView;
		}
	}
	class GoodsViewHolder{
		ImageView picture;
		TextView title;
		TextView progressCount;
		TextView joinBill;
		ProgressBar progressBar;
		View item;
	}
	
	/**
	 * One countdown per item id. timerText is the row TextView it writes to, swapped or nulled by
	 * WillAdapter as rows are recycled.
	 */
	class CountdownTimerItem extends CountDownTimer{

		private TextView timerText;
		
		/**
		 * Leaves timerText null, so ticks draw nothing until a row is attached.
		 */
		public CountdownTimerItem(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		public CountdownTimerItem(long millisInFuture, long countDownInterval,
				TextView timerText) {
			super(millisInFuture, countDownInterval);
			this.timerText=timerText;
		}
		@Override
		public void onFinish() {
			// When any countdown ends, page 1 of the "JX" list is fetched again while that tab is
			// the one shown; the reply would fill another tab's grid.
			if(tabType.equals("JX")){
				ServerApi.fetchPagedOrdered140(getActivity(), IndianaFragment.this, 1, "JX");
			}
		}
		@Override
		public void onTick(long arg0) {
			// A tick is skipped when the fragment has no activity or no row is attached to this
			// timer.
			if(getActivity()!=null && timerText!=null){
				// arg0 is the milliseconds left; timeFormat decides how they render.
				String tem=timeFormat.format(arg0);
				timerText.setText(tem.substring(0, tem.length()));
			}
		}
	}
}
