/*
 * Runs a search screen in one of two modes, picked by the "flag" extra: "game_search" searches
 * games and "packs_search" searches gift packs. On start it fills hotContainer with hot keywords
 * or hot pack names, and tapping one of those rows or the search button leads to a server request.
 * Every reply comes back through onResponse, which branches on the reply code. Game replies are
 * turned into UserGame entries in gamesById and shown with DefaultGameAdapter. Pack replies are
 * gathered into packsList, which PacksAdapter reads directly. The views switch between the hot
 * list (scrollView), the results (listView) and noDataView.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garletor.adapter.DefaultGameAdapter;
import com.garletor.bean.Game;
import com.garletor.bean.GamePacksInfo;
import com.garletor.bean.MsgCheckGamesById;
import com.garletor.bean.MsgGamePacks;
import com.garletor.bean.MsgGames;
import com.garletor.bean.MsgKeywords;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GameSearchActivity extends BaseActivity implements View.OnClickListener, HttpCallbacks.HttpCallback {

	ImageView clearButton;
	private EditText searchEdit;
	private LinearLayout hotContainer;
	/**
	 * Shared instance from ImageLoader.getInstance; here it runs each game taken from GameCenter
	 * through syncGameState before the game is listed.
	 */
	private com.torlelia.tuiguang.ImageLoader dataManager;
	ScrollView scrollView;
	/**
	 * Either "game_search" or "packs_search"; with any other value no hot list is requested and
	 * search() sends no request.
	 */
	private String flag;
	/**
	 * Read live by PacksAdapter, filled by code 110 replies, and cleared by the code 75 and code
	 * 112 replies.
	 */
	List<GamePacksInfo> packsList = new ArrayList<GamePacksInfo>();

	private View noDataView;
	ListView listView;

	private PacksAdapter packsAdapter;

	/**
	 * Keyed by game id. The code 45 reply rebuilds it, the code 75 reply clears it, and each code
	 * 94 reply adds one entry without clearing it.
	 */
	SparseArray<UserGame> gamesById = new SparseArray<UserGame>();

	// 弹出框
	private TipController loader;
	/**
	 * Taken from the "search" extra; it is shown as the field's hint and used as the keyword when
	 * the field is left empty.
	 */
	private String searchKeyword;

	/**
	 * Whole-string match of ASCII letters, digits and CJK ideographs only, so "abc123" passes and
	 * "a b" fails on its space; because of the '*' the empty string also matches, which is why
	 * search() checks for empty input first.
	 */
	private static final Pattern SEARCH_PATTERN = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]*$");

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_search_result);

		initViews();
	}

	/**
	 * 绑定初始化
	 */
	private void initViews() {
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		searchKeyword = intent.getStringExtra("search");
		dataManager = com.torlelia.tuiguang.ImageLoader.getInstance(this);
		searchEdit = (EditText) findViewById(R.id.title_search_edit);
		clearButton = (ImageView) findViewById(R.id.clear_edittext);
		hotContainer = (LinearLayout) findViewById(R.id.show_hot);
		listView = (ListView) findViewById(R.id.search_listView);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		TextView titleName = (TextView) findViewById(R.id.title_name);
		noDataView = findViewById(R.id.no_data);

		findViewById(R.id.search_back).setOnClickListener(this);
		searchEdit.requestFocus();
		clearButton.setOnClickListener(this);

		findViewById(R.id.btn_search).setOnClickListener(this);

		packsAdapter = new PacksAdapter();

		// Only the hint is set and the field stays empty, so the search button's empty-field
		// fallback is what turns this into a real query.
		if (!TextUtils.isEmpty(searchKeyword)) {
			searchEdit.setHint(searchKeyword);
		}

		// The mode decides where the hot list comes from: the keyword config for games, or page 1
		// of the "hot" ordered list for packs.
		if ("game_search".equals(flag)) {
			loadKeywords();
			titleName.setText("热门搜索");
		} else if ("packs_search".equals(flag)) {
			ServerApi.fetchOrderedPage(getApplicationContext(), this, 1, "hot");
			titleName.setText("热门礼包");
		}

		searchEdit.addTextChangedListener(new GameSearchTextWatcher(this));

		loader = new TipController();
		loader.attach(this, (ViewGroup) findViewById(R.id.main_view), null);
	}

	/**
	 * 加载搜索关键字
	 */
	private void loadKeywords() {
		ServerApi.fetchStartupConfig(this, this);
	}

	/**
	 * 显示搜索关键字
	 */
	private void showKeywords(List<String> keywords) {
		// A null list adds nothing; rows are appended to whatever hotContainer already holds and
		// never replace it.
		if (keywords != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < keywords.size(); i++) {
				TextView item = (TextView) inflater.inflate(R.layout.game_search_item, hotContainer, false);
				item.setText(keywords.get(i));
				item.setOnClickListener(new GameSearchHotWordClickListener(this));
				hotContainer.addView(item);
			}
		}
	}

	/**
	 * 显示礼包搜索关键字
	 */
	private void showPacks(List<GamePacksInfo> packsList) {
		// Each row's listener gets the whole list plus its own index, so the tap can be resolved
		// to a pack later.
		if (packsList != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < packsList.size(); i++) {
				TextView item = (TextView) inflater.inflate(R.layout.game_search_item, hotContainer, false);
				item.setText(packsList.get(i).getName());
				item.setOnClickListener(new GameSearchResultClickListener(this, packsList, i));
				hotContainer.addView(item);
			}
		}
	}

	/**
	 * 验证关键字是否合法的
	 */
	public static boolean isValidKeyword(String keyword) {
		return SEARCH_PATTERN.matcher(keyword).matches();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.btn_search:
			// An empty field falls back to the hinted keyword: the keyword is written into the
			// field and the cursor goes to its end; with no hint either, search("") asks for one.
			String str = searchEdit.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				searchEdit.setText(searchKeyword);
				Editable etable = searchEdit.getText();
				Selection.setSelection(etable, etable.length());
				search(TextUtils.isEmpty(searchKeyword) ? "" : searchKeyword);
			} else {
				search(str);
			}
			break;
		// Clearing the field also brings the hot list back in place of the results.
		case R.id.clear_edittext:
			searchEdit.setText("");
			scrollView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	void search(String keyword) {
		// An empty keyword only shows a toast; a keyword that fails the pattern is rejected with a
		// toast asking the user to remove symbols.
		if (keyword.equals("")) {
			AppUtils.showToast(getApplicationContext(), "请输入关键词", false);
		} else {
			if (isValidKeyword(keyword)) {
				// Shown only when a request is sent; its reply hides it again.
				loader.showTip();
				if ("game_search".equals(flag)) {
					ServerApi.searchGames(getApplicationContext(), this, keyword);
				} else if ("packs_search".equals(flag)) {
					// Pack search sends the field's trimmed text, not the keyword argument; the
					// two are equal on both onClick paths because an empty field is first filled
					// with the hinted keyword.
					ServerApi.fetchKeywordPage(getApplicationContext(), this, 1, searchEdit.getText().toString().trim());
				}
			} else {
				AppUtils.showToast(getApplicationContext(), "请去掉符号后重试", false);
			}
		}
	}

	@Override
	public void onResponse(int code, Object response, boolean loadedFromCache) {
		JSONObject jsonObj;
		GsonBuilder gsonb;
		Gson gson;
		// code 45 comes typed as MsgGames, while the other replies arrive as JSONObject and are
		// parsed with Gson here.
		if (code == 45) {
			// 游戏搜索结果
			MsgGames results = (MsgGames) response;
			GameCenter gCenter = GameCenter.getInstance();
			UserGame ug;
			if (results.isSucceed()) {
				if (results.getData() != null && results.getData().getList() != null) {
					List<Game> games = results.getData().getList();
					// Cleared before refilling so only this search's games are listed.
					// SparseArray.append with a key already present overwrites that entry, so
					// duplicate ids collapse into one row.
					gamesById.clear();
					if (games != null) {
						for (Game g : games) {
							// 查找是否已经生成UserGame
							ug = dataManager.syncGameState(gCenter.addGame(g));
							gamesById.append(g.getId(), ug);
						}
					}
					// An empty result shows noDataView; when data or its list is null, no view
					// changes at all.
					if (gamesById.size() > 0) {
						DefaultGameAdapter adapter = new DefaultGameAdapter(this, gamesById);
						listView.setAdapter(adapter);
						noDataView.setVisibility(View.GONE);
						scrollView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
					}
				}
			} else {
				AppUtils.showToast(getApplicationContext(), results.getMessage(), false);
			}
			// The tip is hidden whether the search succeeded or failed.
			loader.hideAll();
		} else if (code == 33) {
			// 热门关键字
			jsonObj = (JSONObject) response;
			gsonb = new GsonBuilder();
			gson = gsonb.create();
			MsgKeywords results = gson.fromJson(jsonObj.toString(), MsgKeywords.class);
			if (results.isSucceed()) {
				if (results.getData() != null) {
					showKeywords(results.getData().getKeyword());
				}
			} else {
				AppUtils.showToast(getApplicationContext(), results.getMessage(), false);
			}
		} else if (code == 75) {
			// 礼包搜索结果
			packsList.clear();
			gamesById.clear();
			MsgGames results = (MsgGames) response;
			GameCenter gCenter = GameCenter.getInstance();
			UserGame ug;
			if (results.isSucceed()) {
				noDataView.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (results.getData() != null && results.getData().getList() != null && results.getData().getList().size() > 0) {
					List<Game> games = results.getData().getList();
					if (games != null) {
						for (Game g : games) {
							// An existing UserGame is reused if GameCenter already has one;
							// otherwise the game is added. Either way, one pack request is sent
							// per game.
							ug = gCenter.getGameById(g.getId());
							if (ug == null) {
								ug = gCenter.addGame(g);
							}
							// 请求游戏详情
							ServerApi.fetchGamePacks(getApplicationContext(), this, ug.getGame().getId());

						}
					}
				} else {
					listView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				}
			} else {
				AppUtils.showToast(getApplicationContext(), results.getMessage(), false);
			}
		} else if (code == 111) {
			// 热门礼包
			jsonObj = (JSONObject) response;
			gsonb = new GsonBuilder();
			// The date format lets Gson parse the pack replies' date strings into Date fields.
			gson = gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgGamePacks results = gson.fromJson(jsonObj.toString(), MsgGamePacks.class);
			// This hot-packs branch checks only for null data and does not look at isSucceed.
			if (results.getData() != null) {
				showPacks(results.getData().getList());
			}
		} else if (code == 112) {
			// 礼包查询结果
			jsonObj = (JSONObject) response;
			gsonb = new GsonBuilder();
			gson = gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgGamePacks results = gson.fromJson(jsonObj.toString(), MsgGamePacks.class);

			if (results.isSucceed()) {
				if (results.getData() != null && results.getData().getList() != null) {
					List<GamePacksInfo> list = results.getData().getList();
					// Cleared here because each per-game pack reply (code 110) appends to this
					// list.
					packsList.clear();
					// Notifying right away makes an attached list drop its stale pack rows before
					// the new per-game replies come in.
					packsAdapter.notifyDataSetChanged();
					if (list.size() > 0) {
						// Removes duplicate game ids, so packs from games 7, 7 and 9 lead to only
						// two requests.
						Set<Object> requestedGameIds = new HashSet<Object>();
						for (int j = 0; j < list.size(); j++) {
							if (requestedGameIds.add(list.get(j).getGameId())) {
								ServerApi.fetchGameId110(getApplicationContext(), this, list.get(j).getGameId());
							}
						}
					} else {// 未找到相关礼包
						AppUtils.showToast(getApplicationContext(), "暂无相关礼包", false);
						// When nothing is found, the hot list is shown again.
						scrollView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				AppUtils.showToast(getApplicationContext(), results.getMessage(), false);
			}
			loader.hideAll();
		} else if (code == 94) {
			// 游戏详情
			jsonObj = (JSONObject) response;
			gsonb = new GsonBuilder();
			gson = gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgCheckGamesById results = gson.fromJson(jsonObj.toString(), MsgCheckGamesById.class);
			if (results.isSucceed()) {
				GameCenter gameCenter = GameCenter.getInstance();
				// This line assumes that a successful reply always carries data.
				Game gamedata = results.getData().getGame();
				// 查找或新建UserGame
				UserGame ug = dataManager.syncGameState(gameCenter.addGame(gamedata));
				gamesById.append(gamedata.getId(), ug);

				// In game mode the adapter is rebuilt on every reply, so the list grows as replies
				// arrive. In pack mode the reply instead leads to a pack request for that game.
				if ("game_search".equals(flag)) {
					// 客户端展示游戏列表
					DefaultGameAdapter adapter = new DefaultGameAdapter(this, gamesById);
					listView.setAdapter(adapter);
				} else if ("packs_search".equals(flag)) {
					ServerApi.fetchGameId110(getApplicationContext(), this, results.getData().getGame().getId());
				}
			}
		} else if (code == 110) {
			// 游戏礼包
			jsonObj = (JSONObject) response;
			gsonb = new GsonBuilder();
			gson = gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgGamePacks results = gson.fromJson(jsonObj.toString(), MsgGamePacks.class);
			if (results.isSucceed()) {
				// Several of these replies may arrive for one search. Each one appends to
				// packsList and sets the adapter again so the longer list is drawn.
				packsList.addAll(results.getData().getList());
				listView.setAdapter(packsAdapter);
			}
		}
	}

	@Override
	public void onError(int code, int error) {
		// Used for every failed request; hiding the tip also ends any search still waiting.
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
		loader.hideAll();
	}

	/**
	 * Has no list of its own; each call reads the activity's current packsList, so changes to
	 * packsList show up on the next redraw.
	 */
	class PacksAdapter extends BaseAdapter {

		final GameSearchActivity activity = GameSearchActivity.this;
		BitmapUtils imageLoader;

		public PacksAdapter() {
			// A single BitmapUtils per adapter loads every row's icon.
			imageLoader = new BitmapUtils(GameSearchActivity.this);
		}

		@Override
		public int getCount() {
			return packsList.size();
		}

		@Override
		public Object getItem(int position) {
			return packsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row's position is used as its id, so ids are only stable while packsList does
			// not change.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			PacksViewHolder packsViewHolder;

			// View-holder pattern: the layout is inflated and its child views are looked up once,
			// and recycled rows get them back from the tag.
			if (convertView == null) {

				packsViewHolder = new PacksViewHolder();

				convertView = getLayoutInflater().inflate(R.layout.games_packs_item, null);

				packsViewHolder.name = (TextView) convertView.findViewById(R.id.name);
				packsViewHolder.packsCount = (TextView) convertView.findViewById(R.id.packs_count);
				packsViewHolder.packsDesc = (TextView) convertView.findViewById(R.id.packs_desc);
				packsViewHolder.replacePrice = (TextView) convertView.findViewById(R.id.replace_price);
				packsViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
				packsViewHolder.mainView = convertView.findViewById(R.id.main_view);

				convertView.setTag(packsViewHolder);
			} else {
				packsViewHolder = (PacksViewHolder) convertView.getTag();
			}
			packsViewHolder.name.setText(packsList.get(position).getName());
			packsViewHolder.packsCount.setText("剩余：" + packsList.get(position).getYuNumber());
			packsViewHolder.packsDesc.setText(packsList.get(position).getPackContent());
			// A price of 50 shows "50积分"; a price of zero or below shows "免费".
			if (packsList.get(position).getPrice() > 0) {
				packsViewHolder.replacePrice.setText(packsList.get(position).getPrice() + "积分");
			} else {
				packsViewHolder.replacePrice.setText("免费");
			}
			imageLoader.display(packsViewHolder.icon, packsList.get(position).getIcon());

			// A new listener is set on every bind because a recycled row can now be at a different
			// position.
			packsViewHolder.mainView.setOnClickListener(new GameSearchItemClickListener(this, position));

			return convertView;
		}

	}

	/**
	 * Caches the child views of one games_packs_item row.
	 */
	class PacksViewHolder {
		TextView name;
		TextView packsCount;
		TextView packsDesc;
		TextView replacePrice;
		ImageView icon;
		View mainView;

	}

}
