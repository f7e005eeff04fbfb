/*
 * Loads the ranking once on creation and again on every tap of the tip; the tip controller serves
 * as both the loading view and the retry button. Each reply registers all ranked games in
 * GameCenter, fills three fixed header slots from the first entries, and gives the rest to a
 * NumberedItemAdapter over GameCenter's game array.
 */
package com.garletor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.adapter.NumberedItemAdapter;
import com.garletor.bean.Game;
import com.garletor.bean.MsgGames;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.garletor.loading.TipController;
import com.lidroid.xutils.BitmapUtils;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A game ranking of RankingActivity (argument "type" 1, 2 or 3, sent with 134): the first three
 * games in the header (icon, name, category), the others below from rank 4 with their download
 * buttons.
 */
public class GameRankFragment extends Fragment implements HttpCallbacks.HttpCallback, TipController.TipListener {
	private int type;
	private ListView listView;
	private View headerView;
	private TipController loadingController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_player_rank, container, false);
		type = getArguments().getInt("type");
		listView = (ListView) view.findViewById(R.id.listView1);
		// Inflated against the list only to get its layout params; it is attached later, on the
		// first good reply.
		headerView = inflater.inflate(R.layout.player_top_three_item, listView, false);
		loadingController = new TipController();
		loadingController.attach(getActivity(), (ViewGroup) view.findViewById(R.id.main_view), this);
		loadingController.showTip();
		// Starts the first request right away; onTipClick is also the retry path.
		onTipClick();
		return view;
	}

	@Override
	public void onTipClick() {
		ServerApi.fetchByType134(getActivity(), this, type);
	}

	@Override
	public void onResponse(int tag, Object response, boolean isFromCache) {
		MsgGames msg = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
				.fromJson(((JSONObject) response).toString(), MsgGames.class);
		// On a failed or empty reply, the toast shows the server message and the tip stays up.
		if (!msg.isSucceed() || msg.getData() == null || msg.getData().getList() == null) {
			AppUtils.showToast(getActivity(), msg.getMessage(), false);
			return;
		}
		List<Game> ranked = msg.getData().getList();
		// Row i holds the icon, name and category view ids of header slot i.
		int[][] top = { { R.id.icon1, R.id.mobile1, R.id.nike_name1 }, { R.id.icon, R.id.mobile2, R.id.nike_name2 },
				{ R.id.icon3, R.id.mobile3, R.id.nike_name3 } };
		BitmapUtils imageLoader = new BitmapUtils(getActivity());
		List<UserGame> rest = new ArrayList<UserGame>();
		for (int i = 0; i < ranked.size(); i++) {
			// Every ranked game is added, including the top three, so their download state is
			// synced.
			UserGame game = GameCenter.getInstance().addGame(ranked.get(i));
			// Example: 10 games put indexes 0 to 2 in the header and 7 in rest, shown from rank 4.
			// With fewer than 3 games, the unused slots keep their earlier content.
			if (i >= top.length) {
				rest.add(game);
				continue;
			}
			imageLoader.display((ImageView) headerView.findViewById(top[i][0]), ranked.get(i).getIcon());
			((TextView) headerView.findViewById(top[i][1])).setText(ranked.get(i).getName());
			((TextView) headerView.findViewById(top[i][2])).setText(ranked.get(i).getShowCategory());
		}
		// Added only once and before setAdapter, so a repeat reply (a retry, or a cached reply
		// followed by a fresh one) reuses the same header.
		if (listView.getHeaderViewsCount() == 0)
			listView.addHeaderView(headerView);
		listView.setAdapter(new NumberedItemAdapter(getActivity(), GameCenter.getInstance().getAllGames(), rest));
		loadingController.hideAll();
	}

	@Override
	public void onError(int tag, int error) {
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
	}
}
