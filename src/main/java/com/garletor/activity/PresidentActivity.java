/*
 * Shows the 会长计划 screen. Each time the screen comes to the front it reloads the login flag and
 * requests the plan data, and onResponse fills the summary TextViews and swaps in the reward-level
 * list that ConditionAdapter draws. Results arrive through the HttpCallback interface and are told
 * apart by request id. Id 160 carries the plan, 130 decides whether the apply dialog opens, and
 * 161 shows a toast and reloads the plan. The list and president are replaced together, which lets
 * the adapter read president for any row it draws.
 */
package com.garletor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.bean.ConditionLeavel;
import com.garletor.bean.MsgPresident;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *会长计划页面
 */
public class PresidentActivity extends BaseActivity implements View.OnClickListener,HttpCallbacks.HttpCallback{
	//标题
	private TextView titleName;
	//当前好友数量
	private TextView nowHy;
	//当前好友金额
	private TextView nowCz;
	//时间
	private TextView time;
	//条件规则
	private TextView guize;
	//条件内容
	private TextView neirong;
	//列表
	private ListView listView;
	
	/**
	 * Reads conditionList at draw time, so replacing the list and calling notifyDataSetChanged is
	 * enough to refresh the rows.
	 */
	private ConditionAdapter adapter;
	
	/**
	 * Starts empty, so getCount is 0 and no row is drawn before the first plan response. It is
	 * later replaced by the server's list, never appended to, and president is assigned at the
	 * same time.
	 */
	List<ConditionLeavel> conditionList = new ArrayList<ConditionLeavel>();
	//用户是否登录
	boolean isLoggedIn; 
	
	//会长计划数据
	private MsgPresident president;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_president);
		// Views must be looked up first, because initTitle and bindClickListeners use the fields
		// and ids set here.
		initViews();
		initTitle();
		bindClickListeners();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Checked on every resume rather than once in onCreate, so a login done on another screen
		// takes effect when the user returns. The plan is refetched for the same reason.
		isLoggedIn = InfoPrefs.getBoolean(this, "isLoginApp", false);//判断用户登陆状态
		ServerApi.fetchUser160(this, this);
	}

	private void initViews() {
		titleName = (TextView) findViewById(R.id.title_name);
		nowHy = (TextView) findViewById(R.id.now_hy);
		nowCz = (TextView) findViewById(R.id.now_cz);
		time = (TextView) findViewById(R.id.time);
		guize = (TextView) findViewById(R.id.guize);
		
		TextView guizeTitle = (TextView) findViewById(R.id.guize_title);
		TextView neirongTitle = (TextView) findViewById(R.id.neirong_title);
		TextView intro = (TextView) findViewById(R.id.intro);
		
        guizeTitle.getPaint().setFakeBoldText(true);;
        neirongTitle.getPaint().setFakeBoldText(true);
        intro.getPaint().setFakeBoldText(true);
		
		neirong = (TextView) findViewById(R.id.neirong);
		listView = (ListView) findViewById(R.id.listView1);
		// The adapter is attached while conditionList is still empty; rows appear only after the
		// plan response calls notifyDataSetChanged.
		adapter = new ConditionAdapter();
		listView.setAdapter(adapter);
		listView.setFocusable(false);
	}

	private void initTitle() {
		titleName.setText("会长计划");
	}
	
	private void bindClickListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.complete).setOnClickListener(this);//邀请好友按钮
		findViewById(R.id.apply_hz).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back://返回按钮
			finish();
			break;
		case R.id.apply_hz:
			// Applying does not open the dialog directly: the dialog is shown only if the reply
			// handled under request id 130 has succeed set to true.
			ServerApi.fetchUser130(this, this);
			break;
		case R.id.complete://邀请好友按钮
			// Uses the flag cached in onResume. A logged-out user goes to the login screen, and
			// coming back from it runs onResume again.
			if(isLoggedIn){
				Intent intent = new Intent(this, InvateFriendsActivity.class);
				intent.putExtra("type", "fanlibao");
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, BenLoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
	
	private void showApplyDialog(){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The custom layout is set after show() because an AlertDialog builds its own content when
		// it is first shown, which would replace a layout set earlier.
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_apply_hz);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		ServerApi.fetchUser129(getApplicationContext(), this);
		TextView qdText = (TextView) dialog.findViewById(R.id.qd_money);
		qdText.getPaint().setFakeBoldText(true);
		// Tapping the main_info area hands the dialog and this activity to
		// PresidentDialogDismissListener.
		dialog.findViewById(R.id.main_info).setOnClickListener(new PresidentDialogDismissListener(this, dialog));
	}

	@Override
	public void onResponse(int requestId, Object jsonData, boolean success) {
		if(requestId == 130){
			JSONObject jsonObj = (JSONObject) jsonData;
			if(jsonObj.optBoolean("succeed")){
				showApplyDialog();
			}else{
				AppUtils.showToast(getApplicationContext(), jsonObj.optString("message"), false);
			}
		}else if(requestId == 160){
			JSONObject jsonObj = (JSONObject) jsonData;
			// The date pattern tells Gson how to parse any Date fields of MsgPresident from
			// strings in year-month-day hour:minute:second form.
			Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgPresident response = gson.fromJson(jsonObj.toString(), MsgPresident.class);
			//会长数据
			
			if(response.isSucceed()){
				// Only a succeeded response with non-null data updates the screen. A success with
				// null data leaves the previous values and list in place.
				if(response.getData() != null){
					president = response;
					nowHy.setText(String.valueOf(president.getData().getFriendNum()));
					nowCz.setText(String.valueOf(AppUtils.formatNumber(president.getData().getFriendAmount())));
					time.setText(president.getData().getConditionTime());
					guize.setText(president.getData().getConditionGuize());
					neirong.setText(president.getData().getConditionNeirong());
					// president was assigned just above, so by the time the adapter draws a row
					// from this list, president is already set.
					conditionList = president.getData().getList();
					adapter.notifyDataSetChanged();
				}
			}else{
				AppUtils.showToast(getApplicationContext(), response.getMessage(), false);
			}
			
		}else if(requestId == 161){
			JSONObject jsonObj = (JSONObject) jsonData;
			if(jsonObj.optBoolean("succeed")){
				// After a successful claim the plan is requested again, so the rows redraw with
				// their new claim state.
				ServerApi.fetchUser160(this, this);
				AppUtils.showToast(getApplicationContext(), "已成功领取奖励", false);
			}else{
				AppUtils.showToast(getApplicationContext(), jsonObj.optString("message"), false);
			}
		}
	}

	@Override
	public void onError(int requestId, int errorCode) {
		// Every failed request, whatever its id, shows the same network toast and leaves the
		// screen unchanged.
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}
	
	/**
	 * Draws one row per reward level from conditionList, comparing each level's thresholds with
	 * the user's totals held in president.
	 */
	class ConditionAdapter extends BaseAdapter{
		final PresidentActivity activity = PresidentActivity.this;

		@Override
		public int getCount() {
			return conditionList.size();
		}

		@Override
		public Object getItem(int position) {
			return conditionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			if(null == convertView){
				View v = getLayoutInflater().inflate(R.layout.leavel_item, null);
				viewHolder = new ViewHolder();
				viewHolder.personNumView = (TextView) v.findViewById(R.id.person_num);
				viewHolder.friendsPayView = (TextView) v.findViewById(R.id.friends_pay);
				viewHolder.ptbView = (TextView) v.findViewById(R.id.ptb);
				viewHolder.submitView = (TextView) v.findViewById(R.id.submit);
				
				v.setTag(viewHolder);
				convertView = v;
			}else{
				// Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs
				// only when a row is first inflated.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.personNumView.setText(conditionList.get(position).getYqPeople() + "人");
			viewHolder.friendsPayView.setText(AppUtils.formatNumber(conditionList.get(position).getYqAmount()) + "元");
			viewHolder.ptbView.setText(AppUtils.formatNumber(conditionList.get(position).getRewardPtb()) + "个");
			String tplanId = conditionList.get(position).getTplanId();//会长标志，为空表示未领取
			// Both differences must be zero or more for the level to count as reached. With
			// friendNum 12 and friendAmount 300, a level needing 10 people and 500 gives 2 and
			// -200, so the row shows 未达成.
			int personPallId = president.getData().getFriendNum() - conditionList.get(position).getYqPeople();
			double amountPallId = president.getData().getFriendAmount() - conditionList.get(position).getYqAmount();
			// A non-empty tplanId marks the level as already claimed, and that takes priority over
			// the threshold check.
			if(TextUtils.isEmpty(tplanId)){
				if(personPallId>=0 && amountPallId >=0){
					viewHolder.submitView.setBackgroundResource(R.drawable.leavel_shape);
					viewHolder.submitView.setEnabled(true);
					viewHolder.submitView.setText("领取奖励");
				}else{
					viewHolder.submitView.setBackgroundResource(R.drawable.btn_enable_shape);
					viewHolder.submitView.setEnabled(false);
					viewHolder.submitView.setText("未达成");
				}
			}else{
				viewHolder.submitView.setBackgroundResource(R.drawable.btn_enable_shape);
				viewHolder.submitView.setEnabled(false);
				viewHolder.submitView.setText("已领取");
			}
			// A new listener is set on every bind because a recycled row can show a different
			// position. Disabled buttons do not respond to taps.
			viewHolder.submitView.setOnClickListener(new PresidentLevelClickListener(this, position));
			return convertView;
		}
		
	}
	
	/**
	 * Holds a row's four TextViews and is stored as the row view's tag.
	 */
	class ViewHolder{
		TextView personNumView;
		TextView friendsPayView;
		TextView ptbView;
		TextView submitView;
	}
}
