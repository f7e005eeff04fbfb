/*
 * Shows the user's spending records page by page: the PagedListController calls onLoad, which
 * requests the current page, and the reply with request code 73 is parsed in onResponse and merged
 * into consumes. A single ConsumeAdapter, built in initViews, reads consumes directly and is
 * passed to the controller after each non-empty page. When no records have ever loaded, an empty
 * view with an invite button replaces the list. A reply with code 100000 sends the user to login
 * and clears the stored user info. Each row shows the record time, its name, the amount spent and
 * the rebate earned.
 */
package com.garletor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garletor.activity.BaseStatFragment;
import com.garletor.activity.BenLoginActivity;
import com.garletor.activity.InvateFriendsActivity;
import com.garletor.bean.Consume;
import com.garletor.bean.MsgConsume;
import com.garletor.layout.RecordItemHolder;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecordFragment extends BaseStatFragment implements View.OnClickListener, LoadCallback, HttpCallbacks.HttpCallback {
	private XListView listView;
	private PagedListController pageLoader;
	private ConsumeAdapter adapter;
	private View emptyView;
	private TextView inviteButton;
	/**
	 * All records loaded so far, read by ConsumeAdapter; a page-1 reply clears it so a refresh
	 * starts over.
	 */
	private List<Consume> consumes = new ArrayList<Consume>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_record, container, false);
		initViews(rootView);
		return rootView;
	}
	
	private void initViews(View rootView) {
		listView = (XListView) rootView.findViewById(R.id.list_view);
		inviteButton = (TextView) rootView.findViewById(R.id.tv_yaoqing);
		emptyView = rootView.findViewById(R.id.no_data);
		// Created once; each page only changes consumes and passes this same adapter to the
		// controller again.
		adapter = new ConsumeAdapter();
		pageLoader = new PagedListController();
		pageLoader.setLoader(this);
		pageLoader.bindListView((XListView) rootView.findViewById(R.id.list_view));
		pageLoader.startRefresh();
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
		case 73:// 消费记录请求
			JSONObject jsonObject = (JSONObject) resObj;
			// Date fields in the reply are parsed with this pattern, giving the Date that getView
			// reformats.
			final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgConsume msgConsume = gson.fromJson(jsonObject.toString(), MsgConsume.class);
			if (msgConsume.isSucceed()) {
				// A reply with no data or an empty list is treated as nothing to show, not as a
				// page of rows.
				if (msgConsume.getData() != null && msgConsume.getData().getList().size() > 0) {
					
					if(pageLoader.getPage()==1){
						consumes.clear();
					}
					consumes.addAll(msgConsume.getData().getList());
					pageLoader.updateAdapter(adapter);
					
					// Load-more is switched off once the requested page reaches pageCount, for
					// example page 2 of 2.
					if (pageLoader.getPage() >= msgConsume.getData().getPageCount()) {
						pageLoader.markNoMore();
					}
					pageLoader.onLoadFinished();
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					// The empty view and the invite listener appear only while no record has ever
					// loaded; an empty later page keeps earlier rows visible.
					if(consumes.size()==0){
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						inviteButton.setOnClickListener(this);
					}
				}
			} else {
				AppUtils.showToast(getActivity(), msgConsume.getMessage(), false);
				// Code 100000 opens the login screen and wipes the stored user info after the
				// server's message is toasted.
				if(msgConsume.getCode() == 100000){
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
		// Every error steps the page back by one, so the next load-more asks for the same page
		// again.
		pageLoader.setPage(pageLoader.getPage() - 1);
		pageLoader.onLoadFinished();
	}
	
	@Override
	public void onLoad() {
		ServerApi.fetchPagedList73(getActivity(), this, pageLoader.getPage());
	}
	
	private class ConsumeAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return consumes.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordItemHolder holder;
			// RecordItemHolder.init builds the row view; the holder is then kept in the view's tag
			// so reused rows skip that work.
			if (convertView == null) {
				holder = new RecordItemHolder();
				holder.init(getActivity());
				convertView = holder.getRootView();
				convertView.setTag(holder);
			} else {
				holder = (RecordItemHolder) convertView.getTag();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			holder.timeText.setText(sdf.format(consumes.get(position).getCreateTime()));
			holder.column1Text.setText(consumes.get(position).getName());
			// A zero amount prints as "0" through the "#" pattern rather than "0.0", and with no
			// sign. Any other amount gets a minus sign, so 12.5 becomes "-12.5".
			if(consumes.get(position).getAmount() == 0.0){
				DecimalFormat df = new DecimalFormat("#");
				holder.column2Text.setText(df.format(consumes.get(position).getAmount())+"");
			}else{
				holder.column2Text.setText("-"+consumes.get(position).getAmount());
			}
			// Rebates follow the same rule with a plus sign: 0.0 shows "0" and 3.0 shows "+3.0".
			if(consumes.get(position).getRebateAmount() == 0.0){
				DecimalFormat df = new DecimalFormat("#"); 
				holder.column3Text.setText(df.format(consumes.get(position).getRebateAmount())+"");
			}else{
				holder.column3Text.setText("+"+consumes.get(position).getRebateAmount());
			}
			return convertView;
		}
	}
}
