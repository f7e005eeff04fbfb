/*
 * Shows a fixed list of game packs passed in by intent, with no paging or server call. The list
 * comes from the "giftbag" serializable extra and the title from "gameName", falling back to a
 * plain title when that extra is absent. Rows are drawn by an inner adapter with the same item
 * layout and holder pattern as the paged list, and item clicks go to a listener built on this
 * activity.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.bean.GamePacksInfo;
import com.torlelia.tuiguang.R;

import java.util.ArrayList;
import java.util.List;

public class GamePacksDetailActivity extends BaseActivity implements View.OnClickListener {
	
	List<GamePacksInfo> packs = new ArrayList<GamePacksInfo>();
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_packs_detail);
		
		initViews();
		initListeners();
	}
	
	private void initViews() {
		TextView nameView = (TextView) findViewById(R.id.title_name);
		listView = (ListView) findViewById(R.id.list);
		
		// Replaces the empty list set at the field, so the adapter sees exactly the list the
		// sender put in the intent.
		packs = (List<GamePacksInfo>) getIntent().getSerializableExtra("giftbag");
		String gameName = getIntent().getStringExtra("gameName");
		
		listView.setAdapter(new DetailAdapter());
		listView.setOnItemClickListener(new GamePacksDetailItemClickListener(this));
		if (gameName != null) {
			nameView.setText(gameName+"礼包");
		}else{
			nameView.setText("游戏礼包");
		}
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
		}
	}
	
	class DetailAdapter extends BaseAdapter{
		
		/**
		 * One image loader per adapter instance; this activity builds the adapter once, in
		 * initViews.
		 */
		BitmapUtils imageLoader = new BitmapUtils(GamePacksDetailActivity.this);
		
		@Override
		public int getCount() {
			return packs.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows carry no item object or id: getItem gives null and getItemId gives 0 for every
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DetailViewHolder holder;
			// Only when no row can be recycled is the holder built and stored in the tag;
			// otherwise it comes back from the tag.
			if (convertView == null) {
				holder = new DetailViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.games_packs_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.countView = (TextView) convertView.findViewById(R.id.packs_count);
				holder.descView = (TextView) convertView.findViewById(R.id.packs_desc);
				holder.priceView = (TextView) convertView.findViewById(R.id.replace_price);
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (DetailViewHolder) convertView.getTag();
			}
			
			holder.nameView.setText(packs.get(position).getName());
			holder.countView.setText("剩余：" + packs.get(position).getYuNumber());
			holder.descView.setText(packs.get(position).getPackContent());
			// Here any price above 0 gets the 积分 suffix, and a price of 0 or below shows the free
			// label.
			if (packs.get(position).getPrice() > 0) {
				holder.priceView.setText(packs.get(position).getPrice() + "积分");
			}else{
				holder.priceView.setText("免费");
			}
			imageLoader.display(holder.iconView, packs.get(position).getIcon());
			return convertView;
		}
	}

	class DetailViewHolder {
		TextView nameView;
		TextView countView;
		TextView descView;
		TextView priceView;
		ImageView iconView;
	}
}
