/*
 * Shows one game's header and switches between detail and comment fragments. The game is looked up
 * in GameCenter by the intent's "id". If it has no icon yet, its data is fetched from the server,
 * added to GameCenter and then bound; otherwise it is bound at once. bindGame fills the header and
 * opens the detail fragment. The activity also observes ImageLoader and refreshes the
 * active-download badge on each notification until onDestroy removes it.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.garletor.bean.Game;
import com.garletor.bean.MsgCheckGamesById;
import com.garletor.download.CategoryItem;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.garletor.fragment.CommentFragment;
import com.garletor.fragment.DetailFragment;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.socialize.UMShareAPI;

import java.util.Observable;
import java.util.Observer;

import junit.framework.Assert;

import org.json.JSONObject;

/***
 * 普通游戏详细界面
 */
public class NormalGameDetailActivity extends AbActivity implements View.OnClickListener, HttpCallbacks.HttpCallback, Observer {

	private TextView discussButton;
	private TextView detailButton;
	private TextView downloadingCountView;

	/**
	 * Set only from GameCenter in initViews; the fragment switches read the game id from it.
	 */
	private UserGame userGame;

	private CategoryItem categoryInfo;

	private ImageLoader imageLoader;

	/**
	 * Kept so onResponse can bind the fetched game with the same "category" extra.
	 */
	private Bundle extras;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_game_detail);
		// The translucent status bar flag is applied only from API 19 up.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		this.imageLoader = ImageLoader.getInstance(this);
		this.imageLoader.addObserver(this);

		initViews();
	}

	private void initViews() {
		discussButton = (TextView) findViewById(R.id.btn_discuss);
		detailButton = (TextView) findViewById(R.id.btn_detail);
		downloadingCountView = (TextView) findViewById(R.id.downloading_count);

		detailButton.setEnabled(false);// 将详情变成黑色并取消点击

		discussButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		findViewById(R.id.title_download).setOnClickListener(this);
		findViewById(R.id.game_detail_back).setOnClickListener(this);

		extras = getIntent().getExtras();
		if (extras != null) {
			int gameId = extras.getInt("id");
			// Only a non-zero id present in GameCenter leads to a bind or a fetch.
			if (gameId != 0) {
				// Nothing is bound when the id is 0 or unknown; userGame then stays null, the
				// detail tab stays disabled and the discuss tab does nothing.
				userGame = GameCenter.getInstance().getGameById(gameId);
				if (userGame != null) {
					Assert.assertNotNull(userGame);
					Game game = userGame.getGame();
					if (game.getIcon() == null) {// 如果游戏图标为空，就从服务器上获取
						ServerApi.fetchGamePacks(getApplicationContext(), this,
								gameId);
					} else {
						bindGame(extras, game);
					}
				}
			}
		}
	}

	private void bindGame(Bundle extras, Game game) {
		// The intent's category wins; the game's own showCategory is only a fallback when the
		// extra is absent.
		String categoryName = extras.getString("category");
		if (categoryName == null) {
			categoryName = game.getShowCategory();
		}
		ImageView icon = (ImageView) findViewById(R.id.game_logo);
		this.imageLoader.getLoader().displayImage(icon, game.getIcon(), null);

		((TextView) findViewById(R.id.name)).setText(game.getName());// 设置游戏名字
		((TextView) findViewById(R.id.title_bar)).setText(game.getName());// 设置标题游戏名字

		// Shows 70% of the rebate, truncated: a rebatePercent of 15 gives 10.5, which the cast
		// turns into 10, displayed as "返利10%".
		int gameNum = (int) (game.getRebatePercent() * 0.7);
		((TextView) findViewById(R.id.game_rebate_rate)).setText("返利" + gameNum
				+ "%");// 设置返利比例

		((TextView) findViewById(R.id.game_size)).setText(Double.toString(game
				.getSize()) + "M");// 为游戏大小赋值

		((TextView) findViewById(R.id.already_download))
				.setText(userGame.getGame().getDownloadCount() + "人下载");

		this.categoryInfo = GameCenter.getInstance().getCategoryByName(
				categoryName);

		TextView systemMessageCountView = (TextView) this.findViewById(R.id.me_system_message_count);
		// Any missing link in category, category.getCategory() or its name leaves the label blank
		// instead of throwing.
		if (this.categoryInfo == null || this.categoryInfo.getCategory() == null
				|| this.categoryInfo.getCategory().getName() == null) {
			systemMessageCountView.setText("");
		} else {
			systemMessageCountView.setText(this.categoryInfo.getCategory().getName());
		}

		showDetailFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_detail_back:
			finish();
			break;
		case R.id.title_download:
			startActivity(new Intent(this, DownloadActivity.class));
			break;
		case R.id.btn_detail://详情
			showDetailFragment();
			break;
		case R.id.btn_discuss:
			showDiscussFragment();
			break;
		}

	}

	/**
	 * Disables the tab of the fragment being shown and enables the other, so only the inactive tab
	 * can be clicked.
	 */
	private void showDiscussFragment() {
		if (userGame == null) {
			return;
		}
		detailButton.setEnabled(true);
		discussButton.setEnabled(false);

		Bundle data = new Bundle();
		data.putInt("gameId", userGame.getGame().getId());

		CommentFragment commentFragment = new CommentFragment();
		commentFragment.setArguments(data);

		getSupportFragmentManager().beginTransaction().replace(R.id.containter, commentFragment).commit();
	}

	/**
	 * Reached from bindGame or from the detail tab. That tab starts disabled and is enabled only
	 * by showDiscussFragment, which requires userGame, so userGame is set here.
	 */
	private void showDetailFragment() {
		detailButton.setEnabled(false);
		discussButton.setEnabled(true);

		Bundle data = new Bundle();
		data.putInt("gameId", userGame.getGame().getId());

		DetailFragment detailFragment = new DetailFragment();
		detailFragment.setArguments(data);

		getSupportFragmentManager().beginTransaction().replace(R.id.containter, detailFragment).commit();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Called for each ImageLoader notification; the badge shows the active-game count when it
		// is above zero, for example "2", and is hidden at zero.
		if (GameCenter.getInstance().countActiveGames() > 0) {
			downloadingCountView.setText(GameCenter.getInstance().countActiveGames() + "");
			downloadingCountView.setVisibility(View.VISIBLE);
		} else {
			downloadingCountView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResponse(int requestId, Object msg, boolean fromCache) {
		// There is no requestId check, so every reply is decoded as MsgCheckGamesById, the only
		// request this screen issues.
		JSONObject json = (JSONObject)msg;
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		MsgCheckGamesById gamelist = gson.fromJson(json.toString(), MsgCheckGamesById.class);// 获取到服务器上的游戏详情
		if(gamelist.isSucceed()){
			Game game = gamelist.getData().getGame();
			// The fetched game is registered in GameCenter before binding, so later lookups by id
			// find it.
			GameCenter.getInstance().addGame(game);
			bindGame(extras,game);
		}

	}

	@Override
	public void onError(int requestId, int errorMsg) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);

	}
	
	@Override
	protected void onDestroy() {
		this.imageLoader.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the UMeng share API so share flows started from this screen receive
        // their callbacks.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
	}
}
