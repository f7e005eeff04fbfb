/*
 * A paged list of one game's packs, fed by server request 109. initViews reads gameId, makes this
 * fragment the PagedListController's loader, starts a refresh and shows a TipController tip whose
 * retry sends the current page again. onLoad requests the controller's current page. onResponse
 * merges the results into the shared packs list and rebuilds the adapter, while onError moves the
 * page back. Row taps open the pack detail through PacksItemClickListener.
 */
package com.garletor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletor.bean.GamePacksInfo;
import com.garletor.bean.MsgGamePacks;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.HttpCallbacks.HttpCallback;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotReceivePacksFragment extends Fragment implements LoadCallback, HttpCallback {

	private ListView packsList;
	private TipController loadingHelper;
	/**
	 * Shared by the adapter and onResponse: a reply for page 1 replaces the contents, and any
	 * other page appends to them.
	 */
	private List<GamePacksInfo> packs = new ArrayList<GamePacksInfo>();
	/**
	 * Package-private, like listHelper, so NotReceiveRetryListener can read them when retrying.
	 */
	int gameId;
	PagedListController listHelper;
	private RelativeLayout noDataLayout;
	private TextView noDataText;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_not_receive, null);
		initViews(root);
		return root;
	}

	private void initViews(View root) {
		// The fragment must be created with a "gameId" argument; Bundle.getInt returns 0 when the
		// key is absent.
		gameId = getArguments().getInt("gameId");
		packsList = (ListView) root.findViewById(R.id.list);
		noDataLayout = (RelativeLayout) root.findViewById(R.id.no_data);
		noDataText = (TextView) root.findViewById(R.id.show_text);
		
		listHelper = new PagedListController();
		listHelper.setLoader(this);
		listHelper.bindListView(packsList);
		listHelper.startRefresh();
		
		loadingHelper = new TipController();
		loadingHelper.attach(getActivity(), (ViewGroup)root.findViewById(R.id.main_view), new NotReceiveRetryListener(this));
		// The tip stays up until onResponse calls hideAll for a code 109 reply.
		loadingHelper.showTip();
		
		packsList.setOnScrollListener(new PacksScrollListener(this));
	}

	class PacksViewHolder {
		TextView nameText;
		TextView countText;
		TextView descText;
		TextView priceText;
		ImageView iconImage;
		View mainView;

	}
	/**
	 * Reads the outer packs list directly. A new instance is built after each successful page, so
	 * getCount reflects the list at that moment.
	 */
	class PacksAdapter extends BaseAdapter {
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
			// Rows are recycled: a new row inflates its layout and stores a holder in its tag, and
			// a reused row takes the holder back from the tag.
			if (convertView == null) {
				holder = new PacksViewHolder();
				LayoutInflater inflater = getActivity().getLayoutInflater();
				convertView = inflater.inflate(R.layout.games_packs_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.countText = (TextView) convertView.findViewById(R.id.packs_count);
				holder.descText = (TextView) convertView.findViewById(R.id.packs_desc);
				holder.priceText = (TextView) convertView.findViewById(R.id.replace_price);
				holder.iconImage = (ImageView) convertView.findViewById(R.id.icon);
				holder.mainView = convertView.findViewById(R.id.main_view);
				convertView.setTag(holder);
			} else {
				holder = (PacksViewHolder) convertView.getTag();
			}
			holder.nameText.setText(packs.get(position).getName());
			holder.countText.setText("剩余:" + packs.get(position).getYuNumber());
			holder.descText.setText(packs.get(position).getPackContent());
			String price;
			// A price of 0 shows "免费"; any other price is shown with "积分" appended, e.g. 20
			// becomes "20积分".
			if (packs.get(position).getPrice() == 0) {
				holder.priceText.setText("免费");
			} else {
				price = packs.get(position).getPrice() + "积分";
				holder.priceText.setText(price);
			}
			imageLoader.display(holder.iconImage, packs.get(position).getIcon());
			// 每一项的点击 事件
			final GamePacksInfo info = packs.get(position);
			final int pos = position;
			holder.mainView.setOnClickListener(new PacksItemClickListener(this, info, pos));
			return convertView;
		}

		/**
		 * Gives PacksItemClickListener access to the outer fragment for its context and
		 * startActivity.
		 */
		NotReceivePacksFragment getFragment() {
			return NotReceivePacksFragment.this;
		}
		
	}
	@Override
	public void onResponse(int iRequestCode, Object data, boolean isCache) {
		if (iRequestCode == 109) {
			JSONObject response = (JSONObject) data;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgGamePacks data2 = gson.fromJson(response.toString(), MsgGamePacks.class);
			if (data2.isSucceed()) {

				// 有数据时更新adapter
				if (data2.getData() != null && data2.getData().getList().size() > 0) {
					if (data2.getData().getPageIndex() == 1) {
						packs.clear();
					}
					packs.addAll(data2.getData().getList());
					listHelper.updateAdapter(new PacksAdapter());
					// Once the controller's page reaches the server's pageCount, e.g. page 3 of 3,
					// loading more is turned off.
					if (listHelper.getPage() >= data2.getData().getPageCount()) {
						listHelper.markNoMore();
					}
					listHelper.onLoadFinished();
					packsList.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
				}else {
					packsList.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText("暂无未领取礼包");
				}

			}

			// Runs for every code 109 reply, whether or not it succeeded.
			loadingHelper.hideAll();
		}
		
	}

	@Override
	public void onError(int iRequestCode, int iStatusCode) {
		// On a network error the loading tip stays visible so its retry can be used.
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
		// Only later pages move back; e.g. a failed page 3 sets the page to 2 and ends the loading
		// state, while page 1 is left as it is.
		if (iRequestCode == 109 && listHelper.getPage() > 1) {
			listHelper.setPage(listHelper.getPage() - 1);
			listHelper.onLoadFinished();
		}
	}
	@Override
	public void onLoad() {
		// Requests whatever page the controller currently holds, for this fragment's gameId.
		ServerApi.fetchGamePage109(getActivity(), this, listHelper.getPage(), gameId);
	}
}
