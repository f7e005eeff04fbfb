/*
 * Shows the game packs tab: a paged list of all packs under a header that holds an ad banner and a
 * row of packs for apps listed in MyApp.installedApps. PagedListController calls onLoad, which
 * requests the controller's current page. The reply arrives in onResponse with tag 95, which
 * merges it into packs, rebuilds matchedPacks and refreshes both the header row and the list. A
 * reply with tag 40 fills the banner. The click and retry listeners in this package read packs,
 * matchedPacks and slideAds from this fragment, so those lists must match what is on screen.
 */
package com.garletor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.activity.GameSearchActivity;
import com.garletor.app.MyApp;
import com.garletor.bean.AppInfo;
import com.garletor.bean.BannerItem;
import com.garletor.bean.GamePacksInfo;
import com.garletor.bean.MsgGamePacks;
import com.garletor.bean.MsgSlideAds;
import com.garletor.flycobanner.SimpleImageBanner;
import com.garletor.layout.PackItemLayout;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PacksFragment3 extends Fragment implements OnClickListener,LoadCallback,HttpCallbacks.HttpCallback{
	private PagedListController pageController;
	private TipController loadingController;
	private ListView listView;
	private PackItemLayout packItemView;
	private PacksAdapter packsAdapter;
	private ImageView shareButton;
	private View headView;
	private SimpleImageBanner banner;
	private LinearLayout packsContainer;
	private com.lidroid.xutils.BitmapUtils imageLoader;
	/**
	 * All packs loaded so far, in page order; PacksAdapter and PacksAdapterItemClickListener index
	 * into it.
	 */
	List<GamePacksInfo> packs=new ArrayList<>();
	/**
	 * The packs whose package name matches an installed app; rebuilt on each page reply and
	 * indexed by PacksItemClickListener2.
	 */
	List<GamePacksInfo> matchedPacks=new ArrayList<>();
	private View lineView,secondView;
	private List<AppInfo> installedApps=new ArrayList<>();
	/**
	 * Last banner reply, kept so PacksBannerClickListener can map a slide position to its game id.
	 */
	MsgSlideAds slideAds;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_tab_packs,null);
		initViews(view);
		bindListeners(view);
		return view;
	}
	
	@SuppressLint("InflateParams")
	private void initViews(View view) {
		ImageView headImage=(ImageView) view.findViewById(R.id.head);
		// The head view is shown only on KitKat (API 19) and later.
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT) {
			headImage.setVisibility(View.VISIBLE);
		}else {
			headImage.setVisibility(View.GONE);
		}
		TextView titleName=(TextView) view.findViewById(R.id.title_name);
		titleName.setText("游戏礼包");
		shareButton=(ImageView) view.findViewById(R.id.share);
		imageLoader = new com.lidroid.xutils.BitmapUtils(getActivity());
		// This shares MyApp's list object, so matching uses whatever it holds when a reply
		// arrives.
		installedApps=MyApp.installedApps;
		headView=getActivity().getLayoutInflater().inflate(R.layout.games_packs_head, null);
		banner=(SimpleImageBanner) headView.findViewById(R.id.sib_simple_usage);
		packsContainer=(LinearLayout) headView.findViewById(R.id.packs_item);
		lineView=headView.findViewById(R.id.line);
		secondView=headView.findViewById(R.id.second_view);
		listView=(ListView) view.findViewById(R.id.list);
		// The header is added before the adapter is handed over; before KitKat, ListView rejects
		// addHeaderView after setAdapter.
		listView.addHeaderView(headView);
		packsAdapter=new PacksAdapter();
		pageController=new PagedListController();
		// Registers this fragment as the loader; its onLoad sends the request for the controller's
		// current page.
		pageController.setLoader(this);
		pageController.bindListView(listView);
		pageController.updateAdapter(packsAdapter);
		pageController.startRefresh();
		loadingController = new TipController();
		// The tip covers main_view until a page reply calls hideAll; tapping it asks for page 1
		// again through PacksRetryListener2.
		loadingController.attach(getActivity(),
		(ViewGroup) view.findViewById(R.id.main_view),new PacksRetryListener2(this));
		loadingController.showTip();
		banner.setOnItemClickListener(new PacksBannerClickListener(this));
		ServerApi.fetchCategories(getActivity(), this);
	}
	private void bindListeners(View view) {
		shareButton.setOnClickListener(this);
	}
	@Override
	public void onResponse(int tag, Object response, boolean isFromCache) {
		if (tag==95) {
			JSONObject obj=(JSONObject)response;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
			.create();
			MsgGamePacks msg = gson
			.fromJson(obj.toString(), MsgGamePacks.class);
			if (msg.isSucceed()&&msg.getData()!=null) {
				// Page 1 replaces the list, so a refresh does not duplicate rows; later pages
				// append.
				if (msg.getData().getPageIndex() == 1) {
					packs.clear();
				}
				packs.addAll(msg.getData().getList());
				// 挑出已安装游戏的礼包
				matchedPacks.clear();
				// Matching runs over every loaded page, not just the new one, so the header row
				// covers all packs seen so far; a pack is added once for each installed app with
				// its package name.
				for (int i = 0; i < packs.size(); i++) {
					for (int j = 0; j < installedApps.size(); j++) {
						if (this.installedApps.get(j).packageName.equals(this.packs.get(i).getPackageName())) {
							this.matchedPacks.add(this.packs.get(i));
						}
					}
				}
				// With no match, the divider and the second section are hidden, and the old header
				// rows stay in the hidden container.
				if (matchedPacks.size()>0) {
					lineView.setVisibility(View.VISIBLE);
					secondView.setVisibility(View.VISIBLE);
					showPacksList();
				} else	{
					secondView.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
				}
				this.packsAdapter.notifyDataSetChanged();
				// Paging stops once the current page reaches the server's page count; for example,
				// page 3 of 3 calls markNoMore.
				if (pageController.getPage() >= msg.getData().getPageCount()) {
					pageController.markNoMore();
				} 
			}
			// These calls run for every tag 95 reply, even one that did not succeed, so the
			// controller and the tip are released either way.
			pageController.onLoadFinished();
			loadingController.hideAll();
		}else if (tag==40) {
			JSONObject obj=(JSONObject)response;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
			.create();
			slideAds=gson.fromJson(obj.toString(), MsgSlideAds.class);
			// The banner source is replaced only when the reply has at least one slide; otherwise
			// the previous slides stay.
			if (slideAds.isSucceed()&&slideAds.getData()!=null&&slideAds.getData().getList().size()>0) {
				List<BannerItem> bs=new ArrayList<>();
				for (int i = 0; i < slideAds.getData().getList().size(); i++) {
					BannerItem bi = new BannerItem();
					bi.imgUrl = slideAds.getData().getList().get(i).getImageUrl();
					 bi.title = slideAds.getData().getList().get(i).getIntro();
		            bs.add(bi);
				}
				banner.setSource(bs).setDelay(2L).startScroll();
			}
		}
	}
	@Override
	public void onError(int tag, int error) {
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
		// A failed later page is offered again by load-more; a failed first page keeps the tip,
		// whose tap asks for page 1 again.
		if (tag==95 && pageController.getPage()>1) {
			pageController.setPage(pageController.getPage()-1);
			pageController.onLoadFinished();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The share icon opens game search with a flag that selects pack search.
			case R.id.share:
				Intent intent=new Intent(getActivity(), GameSearchActivity.class);
				intent.putExtra("flag","packs_search");
				startActivity(intent);
				break;
	
			default:
				break;
		}
	}
	/**
	 * Backs the ListView rows below the header with packs; the item id is just the position.
	 */
	class PacksAdapter extends BaseAdapter{
		// 供列表项点击监听器访问所在的 Fragment
		final PacksFragment3 fragment=PacksFragment3.this;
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
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PacksViewHolder packsViewHolder;
			// A recycled row reuses the holder that convertView stored as its tag, so findViewById
			// is skipped.
			if (convertView==null) {
				packsViewHolder=new PacksViewHolder();
				convertView=convertView(packsViewHolder);
			}else {
				packsViewHolder=(PacksViewHolder) convertView.getTag();
			}
			packsViewHolder.nameView.setText(packs.get(position).getName());
			packsViewHolder.packsCountView.setText("礼包种类："+packs.get(position).getTotal()+"种");
			imageLoader.configDefaultLoadingImage(R.drawable.loading);
			imageLoader.display(packsViewHolder.iconView,packs.get(position).getIcon());
			packsViewHolder.newPacksView.setText("最新礼包："+packs.get(position).getNewpeck());
			// A new listener is attached on every bind, so a recycled row opens the pack that is
			// now at its position.
			packsViewHolder.mainView.setOnClickListener(new PacksAdapterItemClickListener(this, position));
			return convertView;
		}
		@SuppressLint("InflateParams")
		private View convertView(PacksViewHolder packsViewHolder) {
			View convertView=getActivity().getLayoutInflater().inflate(R.layout.game_packs_item, null);
			packsViewHolder.nameView=(TextView) convertView.findViewById(R.id.name);
			packsViewHolder.packsCountView=(TextView) convertView.findViewById(R.id.packs_count);
			packsViewHolder.replacePriceView=(TextView) convertView.findViewById(R.id.replace_price);
			packsViewHolder.newPacksView=(TextView) convertView.findViewById(R.id.new_packs);
			packsViewHolder.iconView=(ImageView) convertView.findViewById(R.id.icon);
			packsViewHolder.mainView=convertView.findViewById(R.id.main_view);
			convertView.setTag(packsViewHolder);
			return convertView;
		}
	}
	@Override
	public void onLoad() {
		// Called by PagedListController; the reply comes back to onResponse as tag 95.
		ServerApi.fetchPagedList95(getActivity(), this, pageController.getPage());
	}
	public void showPacksList() {
		// Old rows are removed first, so each call rebuilds the header section from matchedPacks;
		// index i is given to the click listener so it can look up the same pack later.
		packsContainer.removeAllViews();
		for (int i = 0; i < matchedPacks.size(); i++) {
			packItemView=new PackItemLayout();
			packItemView.inflate(getActivity(), packsContainer);
			packsContainer.addView(packItemView.getView());
			packItemView.countText.setText(this.matchedPacks.get(i).getTotal()+"种礼包");
			packItemView.nameText.setText(this.matchedPacks.get(i).getName());
			imageLoader.configDefaultLoadingImage(R.drawable.loading);
			imageLoader.display(packItemView.iconView,this.matchedPacks.get(i).getIcon());
			packItemView.itemView.setOnClickListener(new PacksItemClickListener2(this, i));
		}
	}
	/**
	 * Child views of one list row, kept in the row's tag so getView finds them without searching
	 * the view tree.
	 */
	class PacksViewHolder{
		TextView nameView;
		TextView packsCountView;
		TextView replacePriceView;
		TextView newPacksView;
		ImageView iconView;
		View mainView;
	}
}
