/*
 * Shows a paged list of friends fetched from the server and lets the user go back or open the
 * invite screen. A PagedListController drives loading: it calls onLoad with its current page, the
 * request answers through onResponse, and the response is merged into the shared friends list
 * before a fresh FriendListAdapter is handed back to the controller. A first page replaces the
 * list and later pages append to it. Network errors only show a toast, and one server code sends
 * the user to the login screen.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garletor.bean.FristFriends;
import com.garletor.bean.MsgFirstFriends;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privivio.view.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FirstFriendsActivity extends BaseActivity implements OnClickListener, LoadCallback, HttpCallbacks.HttpCallback{

	private XListView listView;
	private View noDataView;

	/**
	 * Owns the page number and the list's loading state, and calls back onLoad through setLoader.
	 */
	private PagedListController presenter;

	/**
	 * Shared by onResponse, which fills it, and FriendListAdapter, which renders it.
	 */
	private List<FristFriends> friends = new ArrayList<FristFriends>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_friends);
		initViews();
	}
	
	private void initViews() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.tv_yaoqing).setOnClickListener(this);
		noDataView = findViewById(R.id.no_data);
		listView = (XListView) findViewById(R.id.listView1);
		((TextView)findViewById(R.id.title_name)).setText("好友列表");
		presenter = new PagedListController();
		presenter.setLoader(this);
		presenter.bindListView(listView);
		// Needs the loader and list view bound first, since the refresh triggers onLoad.
		presenter.startRefresh();
	}


	/**
	 * 接口返回
	 */
	@Override
	public void onResponse(int typeId, Object result, boolean isCache) {
		// Only responses of type 92 are handled; any other type is ignored.
		if (typeId == 92) {
			JSONObject jsonObject = (JSONObject) result;
			// The date pattern lets Gson parse date fields in this form when it builds the bean.
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgFirstFriends msgFristFriends = gson.fromJson(jsonObject.toString(), MsgFirstFriends.class);
			if (msgFristFriends.isSucceed()) {
				// A missing or empty list on any page shows the no-data view in place of the list.
				if (msgFristFriends.getData() != null && msgFristFriends.getData().getList() != null && msgFristFriends.getData().getList().size() > 0) {
					// Page 1 is a refresh, so earlier rows are dropped; later pages append.
					if (presenter.getPage() == 1) {
						friends.clear();
					}
					friends.addAll(msgFristFriends.getData().getList());
					presenter.updateAdapter(new FriendListAdapter());
					// For example, page 3 of a pageCount of 3 stops further paging.
					if (presenter.getPage() >= msgFristFriends.getData().getPageCount()) {
						presenter.markNoMore();
					}
					presenter.onLoadFinished();
					noDataView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					noDataView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}

			} else {
				AppUtils.showToast(getApplicationContext(), msgFristFriends.getMessage(), false);
				// With code 100000 the login screen opens and the stored user info is cleared.
				if (msgFristFriends.getCode() == 100000) {
					startActivity(new Intent(FirstFriendsActivity.this, BenLoginActivity.class));
					UserInfoStore storeInfo = new UserInfoStore(FirstFriendsActivity.this);
					storeInfo.clearUserInfo();
				}
			}

		}

	}

	@Override
	public void onError(int typeId, int messageResId) {
		// Every failure gets the same network toast, whatever the request type.
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			this.finish();
			break;
		case R.id.tv_yaoqing:
			Intent invateIntent = new Intent(FirstFriendsActivity.this, InvateFriendsActivity.class);
			// The invite screen receives the extra "type" set to "fanlibao".
			invateIntent.putExtra("type", "fanlibao");
			startActivity(invateIntent);
			
			break;

		default:
			break;
		}
	}

	/**
	 * 加载数据
	 */
	@Override
	public void onLoad() {
		// Loads the page the controller is currently on. The result comes back through onResponse
		// with type 92.
		ServerApi.fetchPagedList92(getApplicationContext(), this, presenter.getPage());
	}


	/**
	 * Reads the activity's friends list directly, so getCount follows it; getItem and getItemId
	 * return no real values.
	 */
	class FriendListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friends.size();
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
			ViewHolder holder = null;
			// Recycled rows reuse the TextViews cached in the ViewHolder tag, avoiding repeated
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.frist_friends_list_item, null);
				holder.incomeView = (TextView) convertView.findViewById(R.id.all_income);
				holder.loginTimeView = (TextView) convertView.findViewById(R.id.login_time);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Zero income shows "0"; any other value shows two decimals, so 12.5 becomes "12.50".
			if (friends.get(position).getFlIncome().doubleValue() == 0) {
				holder.incomeView.setText("0");
			} else {
				DecimalFormat df = new DecimalFormat("#0.00");
				holder.incomeView.setText(df.format(friends.get(position).getFlIncome()) + "");
			}

			// Status order: positive income means recharged, otherwise a login time means logged
			// in, otherwise registered.
			if (friends.get(position).getFlIncome() > 0) {
				holder.loginTimeView.setText("已充值");
			} else {
				if (!TextUtils.isEmpty(friends.get(position).getLoginTime())) {
					holder.loginTimeView.setText("已登录");
				} else {
					holder.loginTimeView.setText("已注册");
				}
			}

			// The name falls back from nickname to name to a masked mobile number.
			if (TextUtils.isEmpty(friends.get(position).getNikename())) {
				if (TextUtils.isEmpty(friends.get(position).getName())) {
					// Keeps the first 3 and last 4 characters, so "12345678901" shows
					// "123****8901"; needs a mobile of at least four characters.
					String qianwei = friends.get(position).getMobile().substring(0, 3);
					String houwei = friends.get(position).getMobile().substring(friends.get(position).getMobile().length() - 4, friends.get(position).getMobile().length());
					holder.nameView.setText(qianwei + "****" + houwei);
				} else {
					holder.nameView.setText(friends.get(position).getName());
				}
			} else {
				holder.nameView.setText(friends.get(position).getNikename());
			}

			return convertView;
		}
	}

	class ViewHolder {
		TextView nameView;
		TextView loginTimeView;
		TextView incomeView;
	}

}
