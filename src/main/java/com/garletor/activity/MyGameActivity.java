/*
 * Shows which games from the server's list are installed on this device. onCreate requests list
 * 113 and shows a loading tip. onResponse decodes the reply with Gson and matches each server game
 * against MyApp.installedApps by package name. It registers each match with the GameCenter
 * singleton, sets its status from a version comparison and hands the id-keyed SparseArray to
 * SimpleItemAdapter. The ListView or the no-game view is shown depending on whether anything
 * matched.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.adapter.SimpleItemAdapter;
import com.garletor.app.MyApp;
import com.garletor.bean.AppInfo;
import com.garletor.bean.Game;
import com.garletor.bean.MsgGames;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.json.JSONObject;

/***
 * 我的游戏界面
 */
public class MyGameActivity extends BaseActivity implements View.OnClickListener,
		HttpCallbacks.HttpCallback {

	private ListView listView;
	/** 服务器游戏列表中本机已安装的游戏 */
	private ArrayList<Game> matchedGames = new ArrayList<Game>();
	/**
	 * Collects the server games from each 113 reply; entries are appended here and are not cleared
	 * before a new reply is added.
	 */
	private ArrayList<Game> games = new ArrayList<Game>();
	private TipController loadingController;

	/**
	 * Replaced by the MyApp.installedApps reference when a 113 reply is handled; until then it is
	 * an empty list.
	 */
	private List<AppInfo> installedApps = new ArrayList<AppInfo>();
	private View noGameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_game);

		initViews();
		initListeners();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title_name);
		this.listView = (ListView) findViewById(R.id.listView1);
		noGameView = findViewById(R.id.no_game);

		title.setText("我的游戏");// 设置标题

		// The reply comes back through onResponse with request id 113, or through onError if the
		// request fails.
		ServerApi.fetchUser113(getApplicationContext(), this);

		loadingController = new TipController();
		// The tip covers R.id.main_view until hideAll is called from the 113 branch of onResponse.
		loadingController.attach(this, (ViewGroup) findViewById(R.id.main_view),
				new MyGameCallback(this));

		loadingController.showTip();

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

	@Override
	public void onResponse(int requestId, Object msg, boolean fromCache) {
		switch (requestId) {
		case 113:
			JSONObject json = (JSONObject)msg;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd" + "HH:mm:ss").create();
			// MsgGames carries a success flag and a data object whose list holds the Game entries.
			MsgGames gamelist = gson.fromJson(json.toString(), MsgGames.class);// 获取到服务器上的游戏列表
			GameCenter gameCenter = GameCenter.getInstance();
			if (gamelist.isSucceed()) {
				if (gamelist != null) {
					List<Game> gameCollection = gamelist.getData().getList();

					games.addAll(gameCollection);

					installedApps = MyApp.installedApps;

					matchedGames.clear();

					// The work grows with server games times installed apps, and a game is added
					// once for each installed entry whose packageName equals its own.
					for (int i = 0; i < games.size(); i++) {// 便历从服务器上获取的游戏列表
						for (int j = 0; j < installedApps.size(); j++) {// 便历手机上安装的游戏列表
							if (installedApps.get(j).packageName.equals(games
									.get(i).getPackageName())) {
								matchedGames.add(games.get(i));
							}
						}
					}

					if (matchedGames.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						noGameView.setVisibility(View.GONE);

						// Keyed by Game.getId(). SparseArray keeps keys sorted, so matches with
						// ids 7 then 3 are stored as 3, 7 whatever order they were appended in.
						SparseArray<UserGame> userGames = new SparseArray<UserGame>();

						for (int i = 0; i < matchedGames.size(); i++) {
							UserGame userGame = gameCenter
									.addGame(matchedGames.get(i));
							// addGame must return a game for every matched entry, or this
							// assertion throws.
							Assert.assertNotNull(userGame);

							for (int j = 0; j < installedApps.size(); j++) {
								if (matchedGames.get(i).getPackageName()
										.equals(installedApps.get(j).packageName)) {
									if(matchedGames.get(i).getName().contains("奇迹")){
										System.out.println();
									}
									// Exact string comparison: server version "1.2" against
									// installed versionName "1.2" gives status 11, while "1.2"
									// against "1.2.0" gives 10.
									if (matchedGames.get(i).getVersion()
											.equals(installedApps.get(j).versionName)) {
										userGame.setStatus(11);
									} else {
										userGame.setStatus(10);
									}
								}
							}
							userGames.append(matchedGames.get(i).getId(),
									userGame);
						}

						SimpleItemAdapter adapter = new SimpleItemAdapter(this,
								userGames);
						listView.setAdapter(adapter);

					} else {
						listView.setVisibility(View.GONE);
						noGameView.setVisibility(View.VISIBLE);
					}

				}

			}
			// Runs for every 113 reply, including one whose succeed flag is false, so the tip is
			// removed even when no list is bound.
			loadingController.hideAll();
			break;
		}

	}

	@Override
	public void onError(int requestId, int errorMsg) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);

	}
}
