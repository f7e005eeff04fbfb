/*
 * Shows the paged games of one category; the category name and id are read from the launching
 * intent. gameList is given this activity as its loader, and onLoad requests the page number
 * gameList currently holds. onResponse appends that page to games, registers every accumulated
 * game with GameCenter and rebuilds the adapter. When the current page reaches the server's page
 * count, it marks that there are no more pages. A TipController covers the view until a response
 * arrives.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.adapter.DefaultGameAdapter;
import com.garletor.bean.Game;
import com.garletor.bean.MsgGames;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.TipController;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.json.JSONObject;

public class CategoryGameActivity extends BaseActivity implements
		View.OnClickListener, LoadCallback, HttpCallbacks.HttpCallback {

	/**
	 * Defaults to 0 when the intent carries no categoryID extra.
	 */
	int categoryId;
	private ListView listView;
	PagedListController gameList;
	private TipController loadingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_game);
		initViews();
		initListeners();
	}

	private void initViews() {
		Intent intent = getIntent();
		String categoryGame = intent.getStringExtra("categoryGame");
		categoryId = intent.getIntExtra("categoryID", 0);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(categoryGame);
		gameList = new PagedListController();
		gameList.setLoader(this);
		listView = (ListView) findViewById(R.id.listView);
		gameList.bindListView(listView);
		gameList.startRefresh();

		loadingHelper = new TipController();
		loadingHelper.attach(this, (ViewGroup) findViewById(R.id.main_view),
				new CategoryGameCallback(this));
		loadingHelper.showTip();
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

	private List<Game> games = new ArrayList<Game>();

	@Override
	public void onLoad() {
		ServerApi.fetchCategoryGames(this, this, categoryId, gameList.getPage());
	}

	@Override
	public void onResponse(int requestType, Object result, boolean fromCache) {
		if (requestType == 42) {
			MsgGames mGames = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(((JSONObject) result).toString(), MsgGames.class);
			final GameCenter downloadProvider = GameCenter.getInstance();
			SparseArray<UserGame> userGames = new SparseArray<UserGame>();
			// Page 1 means a refresh, so earlier results are dropped; later pages are appended.
			if (gameList.getPage() == 1) {
				games.clear();
			}
			games.addAll(mGames.getData().getList());
			// Iterates over all accumulated games, not only the new page, so the SparseArray keyed
			// by game id holds every loaded game. A repeated id overwrites the earlier entry.
			for (Game game : games) {
				final UserGame userGame = downloadProvider.addGame(game);
				// JUnit's assertNotNull throws AssertionFailedError if GameCenter returns null for
				// a game.
				Assert.assertNotNull(userGame);
				userGames.append(game.getId(), userGame);
			}
			com.torlelia.tuiguang.ImageLoader.getInstance(this).loadGames(games);
			// The adapter is rebuilt from the UserGames of all pages loaded so far.
			DefaultGameAdapter adapter = new DefaultGameAdapter(this, userGames);
			gameList.updateAdapter(adapter);
			// For example, with a pageCount of 3, loading page 3 marks the list as having no more
			// pages.
			if (gameList.getPage() >= mGames.getData().getPageCount()) {
				gameList.markNoMore();
			}
			gameList.onLoadFinished();
			loadingHelper.hideAll();
		}
	}

	@Override
	public void onError(int requestType, int e) {
		AppUtils.showToast(getApplicationContext(),
				"请检查网络后重试", false);
		// A failed later page decrements the counter, for example from 4 to 3, and ends the
		// loading state. A failure on page 1 changes neither the counter nor the tip.
		if (gameList.getPage() > 1) {
			gameList.setPage(gameList.getPage() - 1);
			gameList.onLoadFinished();
		}
	}

}
