/*
 * Shows a paged game list in one of two modes, chosen by the "flag" extra: "normalGames" or
 * "rebteatGames". PagedListController calls onLoad for each page, and onLoad requests that page
 * for the current mode. onResponse merges the page into that mode's list, skipping games whose id
 * is already listed, and sets a new adapter. It marks the end of the list once the last page has
 * arrived. The activity also observes ImageLoader to keep the downloading-count badge current, and
 * it stops observing in onDestroy.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.adapter.ClickableItemAdapter;
import com.garletor.adapter.GameListAdapter;
import com.garletor.bean.Game;
import com.garletor.bean.MsgGames;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class GamesActivity extends BaseActivity implements View.OnClickListener, LoadCallback, HttpCallbacks.HttpCallback, Observer {

	private TipController loader;
	private TextView downloadCount;
	/**
	 * Must be set before any onLoad call, since onLoad branches on it.
	 */
	String flag;
	PagedListController paginator;

	/**
	 * Filled only by code 122 replies.
	 */
	private List<UserGame> games = new ArrayList<UserGame>();
	/**
	 * Filled only by code 42 replies; it is reset whenever page 1 comes back.
	 */
	private List<UserGame> pagedGames = new ArrayList<UserGame>();
	/**
	 * Keyed by insertion index, not by game id: with 3 entries the next key is 3, so the keys stay
	 * 0, 1, 2 and so on in list order.
	 */
	private SparseArray<UserGame> gamesById = new SparseArray<UserGame>();
	private ImageLoader dataManager;
	private ListView listView;

	/**
	 * 创建Actiivty
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normals_games);
		dataManager = ImageLoader.getInstance(this);
		initViews();
		bindClicks();
	}

	@Override
	protected void onDestroy() {
		// Removed here because java.util.Observable keeps a reference to each registered observer,
		// and it would otherwise go on calling this activity after it is destroyed.
		ImageLoader.getInstance(this).deleteObserver(this);
		super.onDestroy();
	}

	/**
	 * 绑定初始化操作
	 */
	private void initViews() {

		// Observes ImageLoader so the download badge follows changes in active downloads.
		ImageLoader.getInstance(this).addObserver(this);
		Intent i = getIntent();
		flag = i.getStringExtra("flag");

		listView = (ListView) findViewById(R.id.games_listView);
		downloadCount = (TextView) findViewById(R.id.downloading_count);
		paginator = new PagedListController();
		paginator.setLoader(this);
		paginator.bindListView(listView);
		paginator.startRefresh();

		TextView titleName = (TextView) findViewById(R.id.title_name);
		if (flag.equals("normalGames")) {
			titleName.setText("普通游戏");
		} else if (flag.equals("rebteatGames")) {
			titleName.setText("最新更新");
		}

		loader = new TipController();
		loader.attach(this, (ViewGroup) findViewById(R.id.main_view), new GamesActionCallback(this));
		// The tip stays visible until a page reply hides it.
		loader.showTip();
	}

	/**
	 * 绑定点击事件
	 */
	public void bindClicks() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.title_download).setOnClickListener(this);
	}

	@Override
	public void onResponse(int code, Object response, boolean loadedFromCache) {
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss").create();

		if (code == 42) {
			// 游戏列表
			JSONObject jsonObj = (JSONObject) response;
			MsgGames results = gson.fromJson(jsonObj.toString(), MsgGames.class);
			if (!(results.isSucceed() && results != null && results.getData() != null)) {
				AppUtils.showToast(getApplicationContext(), results.getMessage(), false);
				return;
			}

			// When page 1 comes back, for example after a refresh, the list is replaced rather
			// than appended to.
			if (results.getData().getPageIndex() == 1) {
				pagedGames.clear();
				gamesById.clear();
			}

			GameCenter gameCenter = GameCenter.getInstance();
			for (Game g : results.getData().getList()) {
				Boolean isShow = false;
				// A linear scan by game id keeps a game that also appears on an earlier page from
				// being added twice.
				for (int i = 0; i < pagedGames.size(); i++) {
					if (pagedGames.get(i).getGame().getId() == g.getId()) {
						isShow = true;
						break;
					}
				}
				if (!isShow) {
					UserGame ug = gameCenter.addGame(g);
					pagedGames.add(ug);
					gamesById.append(gamesById.size(), ug);
				}
			}

			// 更新游戏表
			dataManager.loadGames(results.getData().getList());

			ClickableItemAdapter adapter = new ClickableItemAdapter(this, gamesById, pagedGames);
			paginator.updateAdapter(adapter);
			// For example, page 3 of 3 marks the end so that no further page is requested.
			if (paginator.getPage() >= results.getData().getPageCount()) {
				paginator.markNoMore();
			}
			paginator.onLoadFinished();
			loader.hideAll();
		} else if (code == 122) {
			// 游戏列表
			JSONObject jsonObj = (JSONObject) response;
			MsgGames results = gson.fromJson(jsonObj.toString(), MsgGames.class);
			// Unlike code 42, a failed reply here returns silently without a toast, and the tip
			// stays shown.
			if (!(results != null && results.isSucceed() && results.getData() != null)) {
				return;
			}

			if (results.getData().getPageIndex() == 1) {
				games.clear();
			}
			GameCenter gameCenter = GameCenter.getInstance();
			for (Game g : results.getData().getList()) {
				Boolean isShow = false;
				for (int i = 0; i < games.size(); i++) {
					if (games.get(i).getGame().getId() == g.getId()) {
						isShow = true;
						break;
					}
				}
				if (!isShow) {
					games.add(gameCenter.addGame(g));
				}
			}
			dataManager.loadGames(results.getData().getList());

			// GameListAdapter gets every game known to GameCenter along with this screen's list.
			GameListAdapter adapter = new GameListAdapter(GamesActivity.this, gameCenter.getAllGames(), games);
			paginator.updateAdapter(adapter);
			if (paginator.getPage() >= results.getData().getPageCount()) {
				paginator.markNoMore();
			}
			paginator.onLoadFinished();
			loader.hideAll();
		}
	}

	@Override
	public void onError(int code, int error) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
		// For pages after the first, the page number is stepped back by one and the load is marked
		// finished. A failure on page 1 changes neither.
		if (paginator.getPage() > 1) {
			paginator.setPage(paginator.getPage() - 1);
			paginator.onLoadFinished();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_download:
			startActivity(new Intent(GamesActivity.this, DownloadActivity.class));
			break;
		case R.id.icon_back:
			finish();
			break;
		}
	}

	@Override
	public void onLoad() {
		if (flag.equals("normalGames")) {
			// Both requests pass the paginator's current page number.
			ServerApi.fetchCategoryGames(this, this, 9, paginator.getPage());
		} else if (flag.equals("rebteatGames")) {
			ServerApi.fetchOrderedPage122(this, this, "new", paginator.getPage());
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Shows the active-download count when it is above zero and hides the badge otherwise.
		if (GameCenter.getInstance().countActiveGames() > 0) {
			downloadCount.setText(String.valueOf(GameCenter.getInstance().countActiveGames()));
			downloadCount.setVisibility(View.VISIBLE);
		} else {
			downloadCount.setVisibility(View.GONE);
		}
	}

}
