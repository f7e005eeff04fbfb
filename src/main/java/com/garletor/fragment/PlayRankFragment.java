/*
 * Shows one leaderboard, chosen by the type argument. initViews sends the request at once and
 * shows a tip over main_view. The tag 135 reply fills the three-entry header, then trims rankList
 * to the entries from index 3 on, which PlayRankAdapter numbers from 4. Type 1 shows rounded
 * consumption, type 2 a friend count and type 3 income. The tip is hidden only by a successful
 * reply; tapping it repeats the request through PlayRankRetryListener.
 */
package com.garletor.fragment;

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

import com.garletor.bean.MsgPlayer;
import com.garletor.bean.PlayRank;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 排行榜：按 type 显示消费、好友数或收入，前三名显示在列表头部
 */
public class PlayRankFragment extends Fragment implements HttpCallbacks.HttpCallback{
	private ListView listView;
	private View headerView;
	private ImageView firstIcon,secondIcon,thirdIcon;
	private TextView firstMobile,secondMobile,thirdMobile;
	private TextView firstValue,secondValue,thirdValue;
	/**
	 * After a reply this holds only the entries ranked 4 and up; the adapter reads it by position.
	 */
	private List<PlayRank> rankList=new ArrayList<>();
	private  TipController loadingController;
	private PlayRankAdapter adapter;
	private int type;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_player_rank, null);
		initViews(view);
		return view;
	}
	private void initViews(View view) {
		// Without a "type" argument getInt returns 0, which matches no value branch, so no value
		// text is set.
		type=getArguments().getInt("type");
		ServerApi.fetchByType135(getActivity(), this,type);
		listView=(ListView) view.findViewById(R.id.listView1);
		headerView=getActivity().getLayoutInflater().inflate(R.layout.player_top_three_item, null);
		// The header ids don't follow rank order: icon shows second place, icon1 first place and
		// icon3 third place; the nike_name views hold the value text.
		secondIcon=(ImageView) headerView.findViewById(R.id.icon);
		firstIcon=(ImageView) headerView.findViewById(R.id.icon1);
		thirdIcon=(ImageView) headerView.findViewById(R.id.icon3);
		firstMobile=(TextView) headerView.findViewById(R.id.mobile1);
		secondMobile=(TextView) headerView.findViewById(R.id.mobile2);
		thirdMobile=(TextView) headerView.findViewById(R.id.mobile3);
		firstValue=(TextView) headerView.findViewById(R.id.nike_name1);
		secondValue=(TextView) headerView.findViewById(R.id.nike_name2);
		thirdValue=(TextView) headerView.findViewById(R.id.nike_name3);
		// The adapter is attached to the list only after a successful reply.
		adapter=new PlayRankAdapter();
		loadingController = new TipController();
		loadingController.attach(getActivity(),
		(ViewGroup) view.findViewById(R.id.main_view),new PlayRankRetryListener(this, type));
		loadingController.showTip();
	}
	@Override
	public void onResponse(int tag, Object response, boolean isFromCache) {
		if (tag==135) {
			JSONObject obj=(JSONObject)response;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
			.create();
			MsgPlayer msg = gson
			.fromJson(obj.toString(), MsgPlayer.class);
			// A failed reply leaves the header, the list and the tip as they were.
			if (msg.isSucceed()) {
				rankList.clear();
				// rankList is now the reply's own list object, so the later clear empties that
				// list; play_list copies the needed entries out first.
				rankList=msg.getData().getList();
				// The header view is added only on the first successful reply.
				if (listView.getHeaderViewsCount()==0) listView.addHeaderView(headerView);
				// Indexes 0 to 2 are read only when the list is long enough; a missing slot shows
				// the default icon and an empty name.
				if (rankList.size()>0 && !TextUtils.isEmpty(rankList.get(0).getPhoto())) {
					AppUtils.loadImage(56, firstIcon, rankList.get(0).getPhoto());
				}else {
					firstIcon.setImageResource(R.drawable.sign_1);
				}
				if (rankList.size()>1 && !TextUtils.isEmpty(rankList.get(1).getPhoto())) {
					AppUtils.loadImage(56, secondIcon, rankList.get(1).getPhoto());
				}else {
					secondIcon.setImageResource(R.drawable.sign_1);
				}
				if (rankList.size()>2 && !TextUtils.isEmpty(rankList.get(2).getPhoto())) {
					AppUtils.loadImage(56, thirdIcon, rankList.get(2).getPhoto());
				}else {
					thirdIcon.setImageResource(R.drawable.sign_1);
				}
				String str_one=rankList.size()>0?rankList.get(0).getMobile():null;
				String str_two=rankList.size()>1?rankList.get(1).getMobile():null;
				String str_threee=rankList.size()>2?rankList.get(2).getMobile():null;
				// The masked mobile keeps the first four and last four characters around four
				// stars; for example, "abcdefghijk" gives "abcd****hijk".
				String mobile_heard_one=rankList.size()>0?str_one.substring(0, 4):"";
				String mobile_heard_two=rankList.size()>1?str_two.substring(0, 4):"";
				String mobile_heard_three=rankList.size()>2?str_threee.substring(0, 4):"";
				String mobile_heard_one_=rankList.size()>0?str_one.substring(str_one.length()-4,str_one.length()):"";
				String mobile_heard_two_=rankList.size()>1?str_two.substring(str_two.length()-4,str_two.length()):"";
				String mobile_heard_three_=rankList.size()>2?str_threee.substring(str_threee.length()-4,str_threee.length()):"";
				// Display name priority is nickname, then name, then masked mobile; a missing rank
				// shows empty text.
				if (rankList.size()<=0) {
					firstMobile.setText("");
				}else if (!TextUtils.isEmpty(rankList.get(0).getNikename())) {
					firstMobile.setText(rankList.get(0).getNikename());
				}else if (!TextUtils.isEmpty(rankList.get(0).getName())) {
					firstMobile.setText(rankList.get(0).getName());
				}else {
					firstMobile.setText(mobile_heard_one+"****"+mobile_heard_one_);
				}
				if (rankList.size()<=1) {
					secondMobile.setText("");
				}else if (!TextUtils.isEmpty(rankList.get(1).getNikename())) {
					secondMobile.setText(rankList.get(1).getNikename());
				}else if (!TextUtils.isEmpty(rankList.get(1).getName())) {
					secondMobile.setText(rankList.get(1).getName());
				}else {
					secondMobile.setText(mobile_heard_two+"****"+mobile_heard_two_);
				}
				if (rankList.size()<=2) {
					thirdMobile.setText("");
				}else if (!TextUtils.isEmpty(rankList.get(2).getNikename())) {
					thirdMobile.setText(rankList.get(2).getNikename());
				}else if (!TextUtils.isEmpty(rankList.get(2).getName())) {
					thirdMobile.setText(rankList.get(2).getName());
				}else {
					thirdMobile.setText(mobile_heard_three+"****"+mobile_heard_three_);
				}
				// Ranks 4 and up are copied here, before rankList is cleared below.
				List<PlayRank> play_list=new ArrayList<>();
				for (int i = 0; i < rankList.size(); i++) {
					if (i>=3) {
						play_list.add(rankList.get(i));
					}
				}
				// Value text for a missing rank is not reset, so it keeps what the layout or an
				// earlier reply left there.
				if (type==1) {
					if (rankList.size()>0) showConsume(rankList.get(0).getTotalConsume(), firstValue);
					if (rankList.size()>1) showConsume(rankList.get(1).getTotalConsume(), secondValue);
					if (rankList.size()>2) showConsume(rankList.get(2).getTotalConsume(), thirdValue);
				}else if (type==2) {
					if (rankList.size()>0) firstValue.setText(rankList.get(0).getFirstFriend()+"个好友");
					if (rankList.size()>1) secondValue.setText(rankList.get(1).getFirstFriend()+"个好友");
					if (rankList.size()>2) thirdValue.setText(rankList.get(2).getFirstFriend()+"个好友");
				}else if (type==3) {
					if (rankList.size()>0) firstValue.setText("收入："+rankList.get(0).getTotalIncome()+"元");
					if (rankList.size()>1) secondValue.setText("收入："+rankList.get(1).getTotalIncome()+"元");
					if (rankList.size()>2) thirdValue.setText("收入："+rankList.get(2).getTotalIncome()+"元");
				}
				rankList.clear();
				rankList.addAll(play_list);
				// setAdapter runs on every success, so the list binds to the trimmed rankList.
				listView.setAdapter(adapter);
				loadingController.hideAll();
			}
		}
	}
	@Override
	public void onError(int tag, int error) {
		// Only a toast is shown; the tip is not touched here.
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
	}
	/**
	 * Rounds down to a coarse bucket with a plus sign: 57 gives 50+, 2345 gives 2000+, 34567 gives
	 * 3.5万+ (one decimal of 万), and 250000 gives 25万+.
	 */
	private void showConsume(double totalConsume,TextView value) {
		DecimalFormat df = new DecimalFormat("#.0");
		if(totalConsume<100){
			// The cast applies to the quotient before the multiply, and that cast is what drops
			// the remainder.
			value.setText("消费："+(int) (totalConsume/10)*10+"+");
		}else if(totalConsume<1000){
			value.setText("消费："+(int) (totalConsume/100)*100+"+");
		}else if(totalConsume<10000){
			value.setText("消费："+(int) (totalConsume/1000)*1000+"+");
		}else if(totalConsume<100000){
			value.setText("消费："+df.format(totalConsume/10000)+"万+");
		}else if(totalConsume<1000000){
			value.setText("消费："+(int) (totalConsume/10000)+"万+");
		}
	}
	/**
	 * Lists rankList, which after a reply holds only the entries ranked 4 and up.
	 */
	class PlayRankAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return rankList.size();
		}
		@Override
		public Object getItem(int position) {
			return rankList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlayRankViewHolder viewHolder;
			if (convertView == null) {
				convertView=getActivity().getLayoutInflater().inflate(R.layout.player_rank_item, null);
				viewHolder=new PlayRankViewHolder();
				viewHolder.positionView=(TextView) convertView.findViewById(R.id.line_pos);
				viewHolder.iconView=(ImageView) convertView.findViewById(R.id.icon);
				viewHolder.mobileView=(TextView) convertView.findViewById(R.id.mobile);
				viewHolder.countView=(TextView) convertView.findViewById(R.id.count);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(PlayRankViewHolder) convertView.getTag();
			}
			// 前三名在列表头部，列表从第 4 名开始
			viewHolder.positionView.setText(position+4+"");
			if (!TextUtils.isEmpty(rankList.get(position).getPhoto())) {
				AppUtils.loadImage(56, viewHolder.iconView, rankList.get(position).getPhoto());
			}else {
				viewHolder.iconView.setImageResource(R.drawable.sign_1);
			}
			// Rows fall back from nickname straight to the masked mobile; unlike the header, name
			// is not used.
			String mobile=rankList.get(position).getMobile();
			String mobile_heard=mobile.substring(0, 4);
			String mobile_heard_=mobile.substring(mobile.length()-4,mobile.length());
			if (!TextUtils.isEmpty(rankList.get(position).getNikename())) {
				viewHolder.countView.setText(rankList.get(position).getNikename());
			}else {
				viewHolder.countView.setText(mobile_heard+"****"+mobile_heard_);
			}
			// This is read for every type but used only when type is 1.
			double value=rankList.get(position).getTotalConsume();
			if (type==1) {
				showConsume(value, viewHolder.mobileView);
			}else if (type==2) {
				viewHolder.mobileView.setText(rankList.get(position).getFirstFriend()+"个好友");
			}else if (type==3) {
				viewHolder.mobileView.setText("收入："+rankList.get(position).getTotalIncome()+"元");
			}
			return convertView;
		}
	}
	/**
	 * mobileView holds the value text and countView holds the display name.
	 */
	class PlayRankViewHolder{
		TextView positionView;
		TextView countView;
		TextView mobileView;
		ImageView iconView;
	}
}
