/*
 * Lists game categories fetched from the server; each row shows the category icon and name plus a
 * strip of that category's games. initViews adds a clickable header, starts the category request
 * and shows a loading tip. onResponse parses the JSON with Gson, registers each category with
 * GameCenter and stores the list in categories. Only then does it set the adapter, so the adapter
 * never reads categories before the list is filled. Game tiles and each row's "more" view get
 * click listeners that carry the game or the row position.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletor.bean.Category;
import com.garletor.bean.Game;
import com.garletor.bean.MsgCategorys;
import com.garletor.loading.TipController;
import com.garletor.download.GameCenter;
import com.garletor.layout.GameItemView;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * @description 游戏分类
 */
public class CategoryActivity extends BaseActivity implements View.OnClickListener,
		HttpCallbacks.HttpCallback {

	/**
	 * Shared image loader for category icons and game tiles; its default loading image is
	 * configured again before every display call.
	 */
	private com.lidroid.xutils.BitmapUtils imageLoader;
	private ListView categoryList;
	private View headerView;
	private TipController loadingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		initViews();
		initListeners();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title_name);
		categoryList = (ListView) findViewById(R.id.listView);
		title.setText("游戏分类");
		imageLoader = new com.lidroid.xutils.BitmapUtils(this);
		headerView = getLayoutInflater().inflate(R.layout.category_head_item,
				null);
		headerView.setOnClickListener(new RankingClickListener(this));
		categoryList.addHeaderView(headerView);
		ServerApi.fetchCategoryList(getApplicationContext(), this);
		loadingHelper = new TipController();
		loadingHelper.attach(this, (ViewGroup) findViewById(R.id.category_layout),
				new CategoryCallback(this));
		// The tip stays until onResponse hides it. onError only shows a toast, so after a failed
		// request the tip remains.
		loadingHelper.showTip();
	}

	private void initListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	/**
	 * Rebuilds a row's game strip from scratch. Existing children are removed first because a
	 * recycled row still holds the previous category's tiles, and a null list leaves the strip
	 * empty. Each tile has weight 1, so the strip's leftover width is shared equally among the
	 * games, for example in four parts for four games.
	 */
	private void addGameViews(LinearLayout baseView, List<Game> gameItems) {
		baseView.removeAllViews();
		if (gameItems == null) {
			return;
		}
		final int mCount = gameItems.size();
		for (int i = 0; i < mCount; i++) {
			final GameItemView item = new GameItemView();
			item.init(this, baseView);
			item.nameView.setText(gameItems.get(i).getName());
			imageLoader.configDefaultLoadingImage(R.drawable.loading);
			imageLoader.display(item.iconView, gameItems.get(i).getIcon());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			baseView.addView(item.getView(), layoutParams);
			final Game game = gameItems.get(i);
			item.itemView.setOnClickListener(new GameClickListener(this, game));
		}
	}

	/**
	 * Set only in onResponse; CategoryAdapter reads it directly, so it must be non-null before an
	 * adapter is attached.
	 */
	List<Category> categories;

	class CategoryAdapter extends BaseAdapter {
		final CategoryActivity activity = CategoryActivity.this;

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the ViewHolder stored in a recycled row's tag. Each call still rebinds the name,
		 * icon, "more" listener and game strip, because the view may have shown a different
		 * category.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.category_item, null);
				holder = new ViewHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.category_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.category_name);
				holder.itemView = (RelativeLayout) convertView.findViewById(R.id.item_view);
				holder.moreView = convertView.findViewById(R.id.more);
				holder.lineView = (LinearLayout) convertView.findViewById(R.id.line_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(categories.get(position).getName());
			imageLoader.configDefaultLoadingImage(R.drawable.loading);
			imageLoader.display(holder.iconView, categories.get(position)
					.getIcon());
			// The listener receives this adapter and the adapter position, which does not count
			// the header row.
			holder.moreView.setOnClickListener(new CategoryClickListener(this,position));
			addGameViews(holder.lineView, categories.get(position).getGame());
			return convertView;
		}

	}

	class ViewHolder {
		ImageView iconView;
		TextView nameView;
		RelativeLayout itemView;
		View moreView;
		LinearLayout lineView;
	}

	@Override
	public void onResponse(int requestType, Object result, boolean fromCache) {
		// Only request type 41 is handled; other responses are ignored.
		if (requestType == 41) {
			MsgCategorys mCategorys = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(((JSONObject) result).toString(),
							MsgCategorys.class);
			for (Category category : mCategorys.getData().getList()) {
				GameCenter.getInstance().addCategory(category, null);
			}
			// A new adapter is built for each response rather than an existing one being updated.
			categories = mCategorys.getData().getList();
			CategoryAdapter categoryAdapter = new CategoryAdapter();
			categoryList.setAdapter(categoryAdapter);
			loadingHelper.hideAll();
		}
	}

	/**
	 * Only shows a toast; no retry is started here.
	 */
	@Override
	public void onError(int requestType, int e) {
		AppUtils.showToast(getApplicationContext(),
				"请检查网络后重试", false);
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

}
