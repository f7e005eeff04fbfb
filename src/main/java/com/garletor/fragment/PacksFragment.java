/*
 * Lists the user's claimed gift packs of one type, chosen by the "flag" argument (1 sends "ZC", 2
 * sends "TH"), with paging and deletion. A PagedListController calls onLoad for each page, and the
 * replies come back to onResponse. There a first page replaces packs and later pages append to it,
 * and the saved pageIndex feeds the retry and delete requests. Deleting goes through a
 * confirmation dialog, and a successful delete refreshes from the first page. A reply carrying one
 * game's details opens its packs detail screen. With no packs, an empty view whose button leaves
 * the screen replaces the list.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.activity.GamePacksDetailActivity;
import com.garletor.bean.Game;
import com.garletor.bean.GamePacksInfo;
import com.garletor.bean.MsgCheckGamesById;
import com.garletor.bean.MsgGamePacks;
import com.garletor.download.GameCenter;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PacksFragment extends Fragment implements LoadCallback, HttpCallbacks.HttpCallback {

	/**
	 * These package-private fields are read and written by the click, retry and refresh helpers in
	 * this package.
	 */
	ListView listView;
	View noDataView;
	/**
	 * Page index from the last successful page reply, used by the retry and delete requests; it is
	 * 0 until the first reply.
	 */
	int pageIndex;
	PacksAdapter adapter;
	List<GamePacksInfo> packs = new ArrayList<>();
	private PagedListController paginator;
	/**
	 * 1 or 2, from the "flag" argument; any other value makes onLoad, retry and delete send
	 * nothing.
	 */
	int flag;
	/**
	 * Id of the pack last chosen for deletion, set by the confirm dialog before the request goes
	 * out.
	 */
	int deletingId;
	private TipController loadingView;
	private TextView showText;
	private TextView getPacksButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_packs, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		noDataView = view.findViewById(R.id.no_data);
		showText = (TextView) view.findViewById(R.id.show_text);
		getPacksButton = (TextView) view.findViewById(R.id.tv_get_packs);
		listView.setOnScrollListener(new PacksScrollListener(this));
		Bundle bundle = getArguments();
		// getArguments() must be non-null and carry "flag".
		flag = bundle.getInt("flag");
		paginator = new PagedListController();
		adapter = new PacksAdapter();
		listView.setAdapter(adapter);
		// The loader is set before startRefresh so that the first page request reaches onLoad.
		paginator.setLoader(this);
		paginator.bindListView(listView);
		// Starts the first page load; the tip view created below covers the list until a page
		// reply arrives.
		paginator.startRefresh();
		
		
		loadingView = new TipController();
		// Tapping the tip requests pageIndex again through PacksRetryListener.
		loadingView.attach(getActivity(), (android.view.ViewGroup) view.findViewById(R.id.main_view), new PacksRetryListener(this));
		loadingView.showTip();
		
	}

	@Override
	public void onResponse(int code, Object result, boolean fromCache) {
		// Code 98 is a page of packs, 104 the result of a delete, 94 a single game's details.
		if (code == 98) {
			JSONObject jsonObject = (JSONObject) result;
			// Dates in the reply are expected as yyyy-MM-dd HH:mm:ss.
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgGamePacks gamePacksInfo = gson.fromJson(jsonObject.toString(), MsgGamePacks.class);

			if (gamePacksInfo.isSucceed()) {
				// A null data block or an empty list shows the empty view, whichever page was
				// asked for.
				if (gamePacksInfo.getData() != null
						&& gamePacksInfo.getData().getList().size() > 0) {
					// Page 1 or -1 starts over, so the list is cleared before adding; any other
					// page appends, so page 2's packs follow page 1's.
					if (paginator.getPage() == 1 || paginator.getPage() == -1) {
						packs.clear();
					}
					packs.addAll(gamePacksInfo.getData().getList());
					pageIndex = gamePacksInfo.getData().getPageIndex();
					
					// The adapter refresh is posted to the UI thread through AdapterRefreshTask.
					getActivity().runOnUiThread(new AdapterRefreshTask(this));
					// Paging stops once the requested page reaches the server's page count: page 3
					// of 3 marks no more, while page 2 of 3 does not.
					if (paginator.getPage() >= gamePacksInfo.getData().getPageCount()) {
						paginator.markNoMore();
					} 
					paginator.onLoadFinished();
					listView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
 				} else {
					showEmptyView();
				}
			}
			// The tip view is hidden after every page reply, successful or not.
			loadingView.hideAll();
		} else if (code == 104) {
			JSONObject jsonObject = (JSONObject) result;
			// On failure the server's own message is shown as a toast.
			if (jsonObject.optBoolean("succeed")) {
				AppUtils.showToast(getActivity(), "礼包删除成功", false);
				if (flag == 1) {
					// After a delete, the list is refreshed from the first page so packs is rebuilt.
					paginator.startRefresh();
				} else if (flag == 2) {
					paginator.startRefresh();
				}

			} else {
				String message = jsonObject.optString("message");
				AppUtils.showToast(getActivity(), message, false);	
			}
		} else if (code == 94) {
			JSONObject jsonObject = (JSONObject) result;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgCheckGamesById msgCheckGamesById = gson.fromJson(jsonObject.toString(), MsgCheckGamesById.class);
			if (msgCheckGamesById.isSucceed()) {
				Game game = msgCheckGamesById.getData().getGame();
				GameCenter.getInstance().addGame(game);
				Intent intent = new Intent(getActivity(), GamePacksDetailActivity.class);
				List<GamePacksInfo> giftbag = game.getGamegift();
				if (giftbag != null) {
					intent.putExtra("giftbag", (Serializable) giftbag);
					startActivity(intent);
				} else {
					return;
				}
			}
		}
	}

	/**
	 * Empty state: it hides the list, shows a prompt to go claim packs, and sets the button to
	 * leave via BackToTabClickListener. It is called from page replies and from the delete dialog.
	 */
	final void showEmptyView() {
		listView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		showText.setText("您还没有任何礼包哦，赶紧去领礼包");
		getPacksButton.setOnClickListener(new BackToTabClickListener(this));
	}

	@Override
	public void onError(int code, int errorCode) {
		// Errors only show a toast; no list or paging state changes.
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
	}

	@Override
	public void onLoad() {
		if (flag == 1) {
			ServerApi.fetchTypedPage98(getActivity(), this, paginator.getPage(), "ZC");
		} else if (flag == 2) {
			ServerApi.fetchTypedPage98(getActivity(), this, paginator.getPage(), "TH");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 from a child screen triggers a reload from the first page.
		if (resultCode == 2) {
			// The empty view is hidden and the tip shown again while the list reloads from the
			// first page.
			noDataView.setVisibility(View.GONE);
			if (flag == 1) {
				paginator.startRefresh();
			} 
			else if (flag == 2) {
				paginator.startRefresh();
			}
			loadingView.showTip();
		}
		// The call is passed on to the superclass whatever the result code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Adapter over packs; getItem and getItemId return placeholders, so the listeners work from
	 * the row position instead.
	 */
	class PacksAdapter extends BaseAdapter {

		// outer fragment, used by the item click listeners
		final PacksFragment fragment = PacksFragment.this;

		/**
		 * Loads each row's icon from the pack's getIcon() value.
		 */
		private BitmapUtils imageLoader = new BitmapUtils(getActivity());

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
			PacksViewHolder holder;
			// New rows are inflated and their views cached as a tag; recycled rows reuse that tag.
			if (convertView == null) {
				holder = new PacksViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.already_packs_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.useTime = (TextView) convertView.findViewById(R.id.use_time);
				holder.cardId = (TextView) convertView.findViewById(R.id.card_id);
				holder.copyButton = (TextView) convertView.findViewById(R.id.btn_copy);
				holder.morePacks = (TextView) convertView.findViewById(R.id.more_packs);
				holder.deleteButton = (TextView) convertView.findViewById(R.id.delete_packs);
				holder.cardIdTitle = (TextView) convertView.findViewById(R.id.card_id_title);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (PacksViewHolder) convertView.getTag();
			}
			// Validity dates print as year-month-day and are joined as "有效期：start至end".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			final String startTime = sdf.format(packs.get(position).getStartTime());
			final String endTime = sdf.format(packs.get(position).getEndTime());
			holder.name.setText(packs.get(position).getName());
			holder.useTime.setText("有效期：" + startTime + "至" + endTime);
			// A pack with a card number shows it with a copy button; one without a number hides
			// the copy button and shows a waiting message.
			if (!TextUtils.isEmpty(packs.get(position).getSn())) {
				holder.copyButton.setVisibility(View.VISIBLE);
				holder.cardIdTitle.setText("卡号：");
				holder.cardId.setText(packs.get(position).getSn());
			} else {
				holder.copyButton.setVisibility(View.GONE);
				holder.cardIdTitle.setText("已成功预定礼包，请等待发号");
			}
			
			imageLoader.display(holder.icon, packs.get(position).getIcon());

			// 复制
			String cardId = holder.cardId.getText().toString().trim();
			holder.copyButton.setOnClickListener(new CopyCardClickListener(this, cardId)); 
			// 删除礼包
			holder.deleteButton.setOnClickListener(new DeletePacksClickListener(this, position));
			// 查看更多礼包
			holder.morePacks.setOnClickListener(new PackItemClickListener(this, position));

			return convertView;
		}
	}

	/**
	 * Caches the child views of one pack row.
	 */
	class PacksViewHolder {
		TextView name;
		TextView useTime;
		TextView cardId;
		TextView copyButton;
		TextView morePacks;
		TextView deleteButton;
		TextView cardIdTitle;
		ImageView icon;
	}
}
