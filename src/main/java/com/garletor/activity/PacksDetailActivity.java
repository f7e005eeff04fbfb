/*
 * Lists the gift packs of one game. The game id and name come from the intent, and a single code
 * 110 request fetches the packs. A successful reply replaces the packs list and installs a new
 * PacksAdapter. A tip overlay covers the screen from start until the reply arrives, and item taps
 * go to PacksItemClickListener.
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

import com.garletor.bean.GamePacksInfo;
import com.garletor.bean.MsgGamePacks;
import com.garletor.loading.TipController;
import com.lidroid.xutils.BitmapUtils;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PacksDetailActivity extends BaseActivity implements View.OnClickListener, HttpCallbacks.HttpCallback {
	private ListView listView;
	private String gameName;
	/**
	 * Defaults to 0 when the extra is missing, and that 0 is still sent in the request.
	 */
	int gameId;
	private TipController loadingLayout;
	/**
	 * Starts empty, and each successful reply replaces the whole list instead of appending to it.
	 */
	List<GamePacksInfo> packs = new ArrayList<GamePacksInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_packs_detail);
		initViews();
		initClickListeners();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title_name);
		listView = (ListView) findViewById(R.id.list);
		Intent intent = getIntent();
		gameName = intent.getStringExtra("gameName");
		gameId = intent.getIntExtra("gameId", 0);
		// Without a gameName extra the title falls back to the generic text.
		if (gameName != null)
			title.setText(gameName + "礼包");
		else
			title.setText("游戏礼包");
		// set data
		loadingLayout = new TipController();
		loadingLayout.attach(this, (ViewGroup) findViewById(R.id.main_view), new PacksDetailCallback(this));
		loadingLayout.showTip();
		// The request goes out after the overlay is attached, so hideAll in onResponse always has
		// an overlay to hide.
		ServerApi.fetchGameId110(this.getApplicationContext(), this, gameId);
		listView.setOnItemClickListener(new PacksItemClickListener(this));
	}

	private void initClickListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		}
	}

	@Override
	public void onResponse(int code, Object response, boolean fromCache) {
		if (code == 110) {
			JSONObject jo = (JSONObject) response;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgGamePacks msg = gson.fromJson(jo.toString(), MsgGamePacks.class);
			// A failed reply leaves the list without an adapter but still hides the overlay.
			if (msg.isSucceed()) {
				packs = msg.getData().getList();
				listView.setAdapter(new PacksAdapter());
			}
			loadingLayout.hideAll();
		}
	}

	/**
	 * Reads the packs field on every call. getItem and getItemId return null and 0, so callers get
	 * no item data from the adapter itself.
	 */
	class PacksAdapter extends BaseAdapter {
		BitmapUtils imageLoader = new BitmapUtils(
				PacksDetailActivity.this);

		@Override
		public int getCount() {
			return packs.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PacksViewHolder holder = null;
			if (convertView == null) {
				holder = new PacksViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.games_packs_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.packsCount = (TextView) convertView.findViewById(R.id.packs_count);
				holder.packsDesc = (TextView) convertView.findViewById(R.id.packs_desc);
				holder.replacePrice = (TextView) convertView.findViewById(R.id.replace_price);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else
				holder = (PacksViewHolder) convertView.getTag();
			holder.name.setText(packs.get(position).getName());
			holder.packsCount.setText("剩余：" + packs.get(position).getYuNumber());
			holder.packsDesc.setText(packs.get(position).getPackContent());
			// A price of 0 or less shows as free; otherwise, for example, a price of 50 shows as
			// 50积分.
			if (packs.get(position).getPrice() > 0)
				holder.replacePrice.setText(packs.get(position).getPrice() + "积分");
			else
				holder.replacePrice.setText("免费");
			imageLoader.display(holder.icon, packs.get(position).getIcon());
			return convertView;
		}

	}

	class PacksViewHolder {
		TextView name, packsCount, packsDesc, replacePrice;
		ImageView icon;
	}

	/**
	 * Only shows a toast; the loading overlay is left as it is.
	 */
	@Override
	public void onError(int type, int reason) {
		AppUtils.showToast(this.getApplicationContext(), "请检查网络后重试", false);

	}
}
