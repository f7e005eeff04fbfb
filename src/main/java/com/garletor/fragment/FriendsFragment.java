/*
 * Lists the friends the user has invited, one page at a time: a PagedListController calls onLoad,
 * and the reply with request code 72 is handled in onResponse. Each successful page is merged into
 * the friends list and a new FriendsAdapter is installed; while nothing has ever arrived, an empty
 * view with an invite button replaces the list. A reply with code 100000 opens the login screen
 * and clears the stored user info. Each row shows a name, or a masked mobile number when the name
 * is empty, along with a fixed completed state, the rebate amount and the join time.
 */
package com.garletor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garletor.activity.BaseStatFragment;
import com.garletor.activity.BenLoginActivity;
import com.garletor.activity.InvateFriendsActivity;
import com.garletor.bean.FriendsList;
import com.garletor.bean.MsgFriendsList;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendsFragment extends BaseStatFragment implements View.OnClickListener, LoadCallback, HttpCallbacks.HttpCallback {
	private XListView listView;
	private PagedListController loader;
	private View emptyView;
	private TextView inviteButton;
	/**
	 * Rows from all loaded pages, read directly by FriendsAdapter; a page-1 reply clears it.
	 */
	private List<FriendsList> friends = new ArrayList<FriendsList>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_friends, container, false);
		initViews(rootView);
		return rootView;
	}
	
	private void initViews(View rootView) {
		listView = (XListView) rootView.findViewById(R.id.friends_listView);
		emptyView = rootView.findViewById(R.id.no_data);
		inviteButton = (TextView) rootView.findViewById(R.id.tv_yaoqing);
		loader = new PagedListController();
		loader.setLoader(this);
		// startRefresh leads to onLoad, which requests the controller's current page.
		loader.bindListView((XListView) rootView.findViewById(R.id.friends_listView));
		loader.startRefresh();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_yaoqing :
				
				Intent intent = new Intent(getActivity(), InvateFriendsActivity.class);
				intent.putExtra("type", "fanlibao");
				startActivity(intent);
				break;
		
			default :
				break;
		}
	}
	
	@Override
	public void onResponse(int reqCode, Object resObj, boolean fromLocal) {
		switch (reqCode) {
		case 72:// 好友列表
			JSONObject jsonObject = (JSONObject) resObj;
			// Date fields in the reply are parsed with this pattern, so getCreateTime yields a
			// Date that the adapter can reformat.
			final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgFriendsList msgFriendsList = gson.fromJson(jsonObject.toString(), MsgFriendsList.class);
			
			if (msgFriendsList.isSucceed()) {
				// A reply with no data or an empty list is treated as nothing to show, not as the
				// last page.
				if (msgFriendsList.getData() != null && msgFriendsList.getData().getList().size() > 0) {

					if(loader.getPage()==1){
						
						friends.clear();
					}
					friends.addAll(msgFriendsList.getData().getList());
					// A new adapter is built on every successful page; it reads the shared friends
					// list, so it shows every page loaded so far.
					FriendsAdapter adapter = new FriendsAdapter();
					loader.updateAdapter(adapter);

					if (loader.getPage() >= msgFriendsList.getData().getPageCount()) {
						loader.markNoMore();
					}
					loader.onLoadFinished();
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					// The empty view appears only while no rows have ever loaded, so an empty
					// later page leaves earlier rows on screen. The invite button gets its click
					// listener only here.
					if(friends.size()==0){
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					inviteButton.setOnClickListener(this);
					}
				}
			} else {
				AppUtils.showToast(getActivity(), msgFriendsList.getMessage(), false);
				// Code 100000 opens the login screen and wipes the stored user info; the toast
				// with the server's message appears in every failure case.
				if(msgFriendsList.getCode() == 100000){
					startActivity(new Intent(getActivity(),BenLoginActivity.class));
					UserInfoStore userInfoStore = new UserInfoStore(getActivity());
					userInfoStore.clearUserInfo();
				}
			}
			break;
		default :
			break;
		}
	}
	
	@Override
	public void onError(int errCode, int httpCode) {
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
		// Steps back so the next load-more asks for the failed page again.
		loader.setPage(loader.getPage() - 1);
		loader.onLoadFinished();
	}
	
	@Override
	public void onLoad() {
		// Requests whatever page number the controller holds at the moment of the call.
		ServerApi.fetchPagedList72(getActivity(), this, loader.getPage());
	}
	
	/**
	 * Reads the outer friends list directly; getItem returns null and getItemId returns 0, so rows
	 * carry no item object or id.
	 */
	class FriendsAdapter extends BaseAdapter {
		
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
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FriendsViewHolder fholder;
			// Row views are reused through the holder kept in the view's tag, so findViewById runs
			// only once per inflated row.
			if (convertView == null) {
					fholder = new FriendsViewHolder();
					convertView = getActivity().getLayoutInflater().inflate(R.layout.friends_list_item, null);
					fholder.nameText = (TextView) convertView.findViewById(R.id.friends_list_name);
					fholder.stateText = (TextView) convertView.findViewById(R.id.friends_list_state);
					fholder.rebateText = (TextView) convertView.findViewById(R.id.friends_list_rebeat);
					fholder.dateText = (TextView) convertView.findViewById(R.id.friends_list_date);
					convertView.setTag(fholder);
			} else {
				fholder = (FriendsViewHolder)convertView.getTag();
			}
			
			// When the name is empty, the row shows the mobile number's first three and last four
			// characters around four stars, so "12345678901" becomes "123****8901". The number
			// needs at least four characters, or substring throws.
			if(TextUtils.isEmpty(friends.get(position).getName())){
				String mobileStr = friends.get(position).getMobile();
				String startMobile = mobileStr.substring(0,3);
				String endMobile = mobileStr.substring(mobileStr.length()-4,mobileStr.length());
				fholder.nameText.setText(startMobile+"****"+endMobile);
			}else {
				fholder.nameText.setText(friends.get(position).getName());
			}
			// The state text is the same completed label on every row.
			fholder.stateText.setText("已完成");
			fholder.rebateText.setText("+"+friends.get(position).getAmount());
			// The time is shown as month-day and hour:minute; the year and seconds are dropped.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			fholder.dateText.setText(sdf.format(friends.get(position).getCreateTime()));
			return convertView;
		}
		
	}
	
	/**
	 * Holder cached in each row's tag by getView.
	 */
	class FriendsViewHolder {
		TextView nameText;
		TextView stateText;
		TextView rebateText;
		TextView dateText;
	}
}
