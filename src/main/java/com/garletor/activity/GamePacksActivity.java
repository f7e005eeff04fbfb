/*
 * Shows a paged list of game packs under a fixed image header, with a tip view over the main
 * layout until a response to request 95 arrives. The list controller is bound to the ListView and
 * drives paging: onLoad asks the server for the controller's current page, and onResponse parses
 * the reply, resets the shared packs list on page 1, appends the new items and hands a fresh
 * adapter to the controller. onError steps the page back when a later page fails. Back, by the
 * icon or the key, sets result code 2 before closing.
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

import com.lidroid.xutils.BitmapUtils;
import com.garletor.bean.GamePacksInfo;
import com.garletor.bean.MsgGamePacks;
import com.garletor.fragment.PacksFragment;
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

public class GamePacksActivity extends BaseActivity implements View.OnClickListener,
		LoadCallback, HttpCallbacks.HttpCallback{
	
	private TipController loadingView;
	PagedListController listLoader;
	/**
	 * Shared by every adapter built in onResponse, which read it live, so it grows across pages
	 * and is emptied only when page 1 comes back.
	 */
	List<GamePacksInfo> packs = new ArrayList<GamePacksInfo>();
	private ListView listView;
	private BitmapUtils imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_packs);
		
		initViews();
		initListeners();
	}

	private void initViews() {
		TextView name = (TextView) findViewById(R.id.title_name);
		listView = (ListView) findViewById(R.id.list);
		name.setText("游戏礼包");
		View header = getLayoutInflater().inflate(
				R.layout.games_packs_image, null);
		listView.addHeaderView(header);
		
		imageLoader = new BitmapUtils(this);
		
		listView.setOnItemClickListener(new GamePacksItemClickListener(this));
		
		// The controller gets this activity as its loader and the ListView before startRefresh, so
		// the first load has both a callback and a list to fill.
		listLoader = new PagedListController();
		listLoader.setLoader(this);
		listLoader.bindListView(listView);
		listLoader.startRefresh();
		
		//初始化loading提示
		loadingView = new TipController();
		final ViewGroup mainLayout = (ViewGroup) findViewById(R.id.main_view);
		// The tip sits over main_view and stays until onResponse calls hideAll; its callback is
		// built on this activity.
		loadingView.attach(this, mainLayout,
				new GamePacksInstallCallback(this));
		loadingView.showTip();
	}

	private void initListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			setResult(2, new Intent(this,PacksFragment.class));
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResponse(int request, Object response, boolean cached) {
		// Only request 95 is handled, and hideAll runs for it whether or not the reply succeeded,
		// so a failed server answer still removes the tip.
		if (request==95) {
			JSONObject json = (JSONObject) response;
			Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgGamePacks info = mGson.fromJson(json.toString(), MsgGamePacks.class);
			if (info.isSucceed()) {
				if (info.getData()!=null) {
					// Page index 1 means a refresh, so earlier pages are dropped; for example,
					// pages 1 and 2 with 10 items each give 20 rows, and a new page 1 brings it
					// back to 10.
					if (info.getData().getPageIndex()==1) {
						packs.clear();
					}
					packs.addAll(info.getData().getList());
					listLoader.updateAdapter(new PacksAdapter());
					// With pageCount 3, reaching page 3 marks no more pages; a pageCount of 0
					// marks it at once.
					if (listLoader.getPage() >= info.getData().getPageCount()) {
						listLoader.markNoMore();
					}
					listLoader.onLoadFinished();
				}
			}
			loadingView.hideAll();
		}
		
	}

	@Override
	public void onError(int request, int statusCode) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
		// A failed later page is offered again by load-more; a failed first page keeps the tip,
		// whose tap asks for page 1 again.
		if (request==95 && listLoader.getPage()>1) {
			listLoader.setPage(listLoader.getPage()-1);
			listLoader.onLoadFinished();
		}
	}
	
	@Override
	public void onLoad() {
		// The page sent is whatever the controller or onError last set.
		ServerApi.fetchPagedList95(getApplicationContext(), this,
				listLoader.getPage());
	}
	
	@Override
	public void onBackPressed() {
		setResult(2, new Intent(this,PacksFragment.class));
		super.onBackPressed();
	}
	
	class PacksAdapter extends BaseAdapter{

		final GamePacksActivity activity = GamePacksActivity.this;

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
			// A recycled row reuses the holder stored in its tag, so the view lookups run only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new PacksViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.games_packs_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name);
				holder.countView = (TextView) convertView
						.findViewById(R.id.packs_count);
				holder.descView = (TextView) convertView
						.findViewById(R.id.packs_desc);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.replace_price);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.mainView = convertView.findViewById(R.id.main_view);
				convertView.setTag(holder);
			} else {
				holder = (PacksViewHolder) convertView.getTag();
			}
			
			holder.nameView.setText(packs.get(position).getName());
			holder.countView.setText("剩余:"+packs.get(position).getYuNumber());
			holder.descView.setText(packs.get(position).getPackContent());
			// Only a price of exactly 0 gets the free label; any other value is shown with the 积分
			// suffix.
			if (packs.get(position).getPrice() == 0) {
				holder.priceView.setText("免费");
			}else{
				holder.priceView.setText(packs.get(position).getPrice()+"积分");
			}
			imageLoader.display(holder.iconView, packs.get(position).getIcon());
			final GamePacksInfo info = packs.get(position);
			// A new listener is set on every bind, so a recycled row always carries the info and
			// position of the item it now shows.
			holder.mainView.setOnClickListener(new GamePacksInfoOpenClickListener(this, info, position));
			return convertView;
		}
	}
	
	class PacksViewHolder {
		TextView nameView;
		TextView countView;
		TextView descView;
		TextView priceView;
		ImageView iconView;
		View mainView;
	}

}
