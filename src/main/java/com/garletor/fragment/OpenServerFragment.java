/*
 * Shows one day's list of game server openings, chosen by the "type" argument ("today" or
 * "tomorrow"). Creating the view starts a request, and its reply arrives in onResponse under code
 * 133. The reply is parsed with Gson and the day's games replace games. Each game is passed to
 * GameCenter.addGame and then through syncGameState into a UserGame, which is kept in items at the
 * same index. The adapter draws each row from games and picks its action button from the matching
 * UserGame's status. A tip view covers the screen until a successful reply, and tapping it repeats
 * the request.
 */
package com.garletor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.bean.Game;
import com.garletor.bean.MsgOpenServer;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.garletor.loading.TipController;
import com.garletor.ui.LaunchAppClickListener;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.download.DownloadInfo;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OpenServerFragment extends Fragment implements View.OnClickListener, HttpCallbacks.HttpCallback {

	private ListView listView;
	private OpenServerAdapter adapter;
	private GameCenter gameHelper;
	private com.torlelia.tuiguang.ImageLoader apkHelper;
	/**
	 * Holds the "type" argument; only "today" and "tomorrow" select a list in onResponse.
	 */
	private String type;
	private TipController loadingView;
	/**
	 * UserGame states kept parallel to games: items.get(i) belongs to games.get(i).
	 */
	List<UserGame> items = new ArrayList<UserGame>();
	/**
	 * Rows are drawn from this list; each successful reply replaces it with the day's list.
	 */
	List<Game> games = new ArrayList<Game>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_open_server, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		// The fragment must be created with arguments, because getArguments() is dereferenced
		// directly.
		type = getArguments().getString("type");
		// The request goes out before the list and tip view are set up; its reply is handled in
		// onResponse under code 133.
		ServerApi.fetchUser133(getActivity(), this);
		gameHelper = GameCenter.getInstance();
		apkHelper = com.torlelia.tuiguang.ImageLoader.getInstance((Context) getActivity());
		listView = (ListView) view.findViewById(R.id.listView1);
		adapter = new OpenServerAdapter();
		listView.setAdapter(adapter);
		
		loadingView = new TipController();
		// RetryListener repeats the same request when the tip is tapped.
		loadingView.attach(getActivity(), (ViewGroup) view.findViewById(R.id.main_view), new RetryListener(this));
		loadingView.showTip();
	}

	@Override
	public void onResponse(int code, Object result, boolean fromCache) {
		// Only response code 133 is handled; any other code is ignored.
		if (code == 133) {
			JSONObject jsonObject = (JSONObject) result;
			// Dates in the reply are expected in the form yyyy-MM-dd HH:mm:ss.
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgOpenServer entity = gson.fromJson(jsonObject.toString(), MsgOpenServer.class);
			// On a failed reply nothing changes and the tip view stays up.
			if (entity.isSucceed()) {
				if ("today".equals(type)) {
					games = entity.getData().getToday();
					// items is cleared and rebuilt so its indexes keep matching the new games
					// list.
					items.clear();
					for (int i = 0; i < games.size(); i++) {
						// addGame's result goes through syncGameState to produce the UserGame
						// whose status picks the row's button.
						UserGame userGame = apkHelper.syncGameState(gameHelper.addGame(games.get(i)));
						items.add(userGame);
					}
				} else if ("tomorrow".equals(type)) {
					games = entity.getData().getTomorrow();
					items.clear();
					for (int i = 0; i < games.size(); i++) {
						UserGame userGame = apkHelper.syncGameState(gameHelper.addGame(games.get(i)));
						items.add(userGame);
					}
				}
				// This also runs when type matches neither day, so the previous rows are redrawn
				// and the tip is hidden.
				adapter.notifyDataSetChanged();
				loadingView.hideAll();
			}
		}
	}

	@Override
	public void onError(int code, int errorCode) {
		// Errors only show a toast; the tip view and lists are left as they were.
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Adapter over games; getItemId is the position, and each bind attaches new click listeners
	 * that capture that position.
	 */
	class OpenServerAdapter extends BaseAdapter {

		// outer fragment, used by the item click listeners
		final OpenServerFragment fragment = OpenServerFragment.this;

		/**
		 * Loads each row's icon from the game's getIcon() value into its ImageView.
		 */
		private BitmapUtils imageLoader = new BitmapUtils(getActivity());

		@Override
		public int getCount() {
			return games.size();
		}

		@Override
		public Object getItem(int position) {
			return games.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
			// when convertView is null.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.open_server_item, null);
				holder = new ViewHolder();
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.serverName = (TextView) convertView.findViewById(R.id.server_name);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.category = (TextView) convertView.findViewById(R.id.category);
				holder.size = (TextView) convertView.findViewById(R.id.size);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.item = convertView.findViewById(R.id.item);
				holder.rebateInfo = (TextView) convertView.findViewById(R.id.rebtat_info);
				holder.gameOperator = (TextView) convertView.findViewById(R.id.game_operator);
				holder.shout = (ImageView) convertView.findViewById(R.id.shout);
				holder.gamePacks = (TextView) convertView.findViewById(R.id.game_packs);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The "#" pattern prints the rebate percent with no decimals; under DecimalFormat's
			// default half-even rounding, 12.5 prints as 12 and 13.5 as 14.
			DecimalFormat df = new DecimalFormat("#");
			// Open time shows only hours and minutes, for example 09:30.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			holder.time.setText(sdf.format(games.get(position).getOpenTime()));
			holder.serverName.setText(games.get(position).getServerName());
			holder.name.setText(games.get(position).getName());
			holder.size.setText(games.get(position).getSize() + "MB");
			holder.rebateInfo.setText("返利" + df.format(games.get(position).getFirstRebatePercent()) + "%");
			imageLoader.display(holder.icon, games.get(position).getIcon());

			// The packs label shows only when the game has at least one gift, so getGamegift()
			// must not be null here.
			if (games.get(position).getGamegift().size() > 0) {
				holder.gamePacks.setVisibility(View.VISIBLE);
			} else {
				holder.gamePacks.setVisibility(View.GONE);
			}
			// 游戏详情
			holder.item.setOnClickListener(new GameDetailClickListener(this, position));
			// Status 0 means download, 10 update, 11 open, 9 install; any other status clears the
			// text and listener of the recycled row.
			try {
				// Any exception while reading the status is printed and swallowed, so the row is
				// still returned.
				if (items.get(position).getStatus() == 0
						|| items.get(position).getStatus() == 10) {
					if (items.get(position).getStatus() == 0) {
						holder.gameOperator.setText("下载");
					} else if (items.get(position).getStatus() == 10) {
						holder.gameOperator.setText("更新");
					}
					// Both statuses open the detail screen rather than acting on the download
					// directly.
					holder.gameOperator.setOnClickListener(new GameStatusClickListener(this, position));
				} else if (items.get(position).getStatus() == 11) {
					holder.gameOperator.setText("打开");
					// Launching uses the package name of the game held by this row's UserGame.
					holder.gameOperator.setOnClickListener(new LaunchAppClickListener(getActivity(), items.get(position)
							.getGame().getPackageName()));
				} else if (items.get(position).getStatus() == 9) {
					holder.gameOperator.setText("安装");
					// The install listener reads the downloaded file from this UserGame when it is
					// tapped.
					holder.gameOperator.setOnClickListener(new InstallClickListener(items.get(position)));
				} else {
					holder.gameOperator.setText("");
					holder.gameOperator.setOnClickListener(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView time;
		TextView serverName;
		TextView name;
		TextView category;
		TextView size;
		ImageView icon;
		View item;
		TextView rebateInfo;
		TextView gameOperator;
		ImageView shout;
		TextView gamePacks;
	}

	/**
	 * Installs the game's downloaded APK when the row shows the install action; with no download
	 * info it only shows a toast saying the file is missing.
	 */
	private class InstallClickListener implements View.OnClickListener {
		private UserGame game;

		public InstallClickListener(UserGame game) {
			this.game = game;
		}

		@Override
		public void onClick(View v) {
			DownloadInfo downloadInfo = game.getDownloadInfo();
			if (downloadInfo == null) {
				AppUtils.showToast(getActivity(), "安装文件不存在", false);
				return;
			} else {
				// The file path comes from the download record and is handed to
				// AppUtils.installApk as a File.
				File apkFile = new File(downloadInfo.filePath);
				AppUtils.installApk(getActivity(), apkFile);
			}
		}

	}

}
