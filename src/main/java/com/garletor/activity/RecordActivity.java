/*
 * Shows one of two paged record lists, consumption records or transaction details, chosen by the
 * "flag" extra in the launching intent. The chosen adapter does three jobs. It renders the rows,
 * it acts as the loader that the paging controller calls back to fetch a page, and it receives the
 * server response for that page. Each response is parsed with Gson. Page 1 replaces the adapter's
 * list and later pages are appended. The list view and the no-data view are then swapped depending
 * on whether any rows exist. Call order matters: create the adapter, register it as loader, bind
 * the views, then start the refresh.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.bean.AccountHistory;
import com.garletor.bean.Consume;
import com.garletor.bean.MsgAccountHistory;
import com.garletor.bean.MsgAccountHistoryData;
import com.garletor.bean.MsgConsume;
import com.garletor.bean.MsgConsumeData;
import com.garletor.layout.RecordItemHolder;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.StateListener;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.HttpCallbacks.HttpCallback;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;
import com.privivio.view.XListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 使用统一界面应付多个不同的页面
 *
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Header column labels; each adapter writes its own texts into them in setupHeader.
     */
    private TextView titleColumn1;
    private TextView titleColumn2;
    private TextView titleColumn3;
    
    private TextView titleName;
    private XListView listView;
    /**
     * Set once in onCreate; the same object serves as row adapter, paging loader and HTTP callback
     * for its own requests.
     */
    private RecordAdapter adapter;//统一的页面
    private TextView inviteView;//邀请好友
    /**
     * Shown in place of the list when a successful response has no rows and the adapter holds none
     * yet.
     */
    private View noDataView;//没有数据
    
    /** 加载用户中的各个页面 */
    @SuppressLint("InlinedApi") @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_record);
        Intent intent = getIntent();
        // "consumption" selects ConsumeRecordAdapter and "transaction" selects
        // AccountHistoryAdapter.
        String flag = intent.getStringExtra("flag");// 获取传来的命令，转换为某个页面
        if (flag.equals("consumption")) {// 消费记录
        	adapter = new ConsumeRecordAdapter();
		} else if (flag.equals("transaction")) {// 交易明细
			adapter = new AccountHistoryAdapter();
		}
        
        // Registering the adapter as loader makes the paging controller call its onLoad whenever a
        // page must be fetched.
        adapter.setLoader(adapter);// 由适配器自己负责分页加载
        // Must run after the adapter exists, because it binds the list view to the adapter's
        // controller and setupHeader writes into the title views looked up here.
        initViews();// 初始化视图
        // The no-argument onError starts a refresh from the first page through the paging
        // controller, which triggers the first request.
        adapter.onError();// 开始刷新数据
    }

    private void initViews(){
    	
    	titleColumn1 = (TextView) findViewById(R.id.title2);
    	titleColumn2 = (TextView) findViewById(R.id.title3);
    	titleColumn3 = (TextView) findViewById(R.id.title4);
    	
    	titleName = (TextView) findViewById(R.id.title_name);
    	
        listView = (XListView) findViewById(R.id.list_view);

        inviteView = (TextView)findViewById(R.id.tv_yaoqing);
        noDataView = findViewById(R.id.no_data);
        findViewById(R.id.icon_back).setOnClickListener(this);
       
        // Gives the list view to the paging controller so it can drive refresh and load-more on
        // it.
        adapter.bindListView((XListView) findViewById(R.id.list_view));
        if (adapter != null) {
			adapter.setupHeader(this, null);
		}

    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // This view only receives a click listener once a response reports an empty list;
            // tapping it closes the screen and then broadcasts "earnMoney".
            case R.id.tv_yaoqing://邀请，返回并发送赚好友广播
            	finish();
            	sendBroadcast(new Intent("earnMoney"));
                break;
            // Back is routed through the adapter, whose closeActivity finishes this activity.
            case R.id.icon_back:
            	if (adapter != null) {
            		adapter.closeActivity();
				}

                break;
        }
    }

    
    /** 公共的处理行 --- 可能是消费/交易---父类存在是为了代码的复用*/
	private abstract class RecordAdapter extends BaseAdapter implements LoadCallback , StateListener, HttpCallback {
		/**
		 * Holds the current page number and load state; subclasses read the page to choose between
		 * replacing and appending rows.
		 */
		protected PagedListController paging = new PagedListController();
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		/** 关闭当前activity */
		public void closeActivity(){
			finish();
		}
		/** 网络错误提示 */
		@Override
		public void onError(int code,int index){
			// On a network failure the page number is lowered by one before the load state is
			// ended, so the page count stays where it was before the failed fetch.
			AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
			paging.setPage(paging.getPage() - 1);
			paging.onLoadFinished();
		}
		
		/** 加载下一页 */
		@Override public void onDismiss() {
			// Asks the controller for the next page; the controller in turn calls onLoad.
			paging.loadMore();
		}
		/** 从头刷新数据 */
		@Override public void onError() {
			paging.startRefresh();
		}
		
		/** 绑定ListView */
		public void bindListView(ListView listView) {
			paging.bindListView(listView);
		}
		
		/** 设置加载接口--供分页器处理使用 */
		public void setLoader(LoadCallback loader) {
			paging.setLoader(loader);
		}
		/** 设置标题 */
		public abstract void setupHeader(Context context, ViewGroup parent);
		public abstract String getTitle();
	}
	
	
	/** 消费记录 */
	private class ConsumeRecordAdapter extends RecordAdapter {
		private List<Consume> consumeList = new ArrayList<Consume>();
		
		@Override
		public int getCount() {
			return consumeList.size();
		}
		@SuppressLint("SimpleDateFormat") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			RecordItemHolder rh = null;
			if (convertView == null) {
				rh = new RecordItemHolder();
				rh.init(RecordActivity.this);
				convertView = rh.getRoot();
				convertView.setTag(rh);
			} else {
				rh = (RecordItemHolder) convertView.getTag();
			}
			// Dates are shown as month-day hour:minute; the year and seconds are dropped.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			rh.timeText.setText(sdf.format(consumeList.get(position).getCreateTime()));//显示日期
			rh.column1Text.setText(consumeList.get(position).getName());//游戏名
			//金额是0--消费
			if (consumeList.get(position).getAmount() == 0.00) {
				DecimalFormat df = new DecimalFormat("#");
				rh.column2Text.setText(df.format(consumeList.get(position).getAmount()) + "");//显示为整数
			}else {
				rh.column2Text.setText("-" + consumeList.get(position).getAmount() +"");//消费显示为负的
				
			}
			// Same rule as the amount, but rebates carry a plus prefix, e.g. 3.0 becomes "+3.0".
			if (consumeList.get(position).getRebateAmount() == 0.00) {
				DecimalFormat df = new DecimalFormat("#");
				rh.column3Text.setText(df.format(consumeList.get(position).getRebateAmount()) +"");
			}else {
				rh.column3Text.setText("+" + consumeList.get(position).getRebateAmount() + "");//返利显示为正的
			}
			return convertView;
		}
		
		
		@Override
		public String getTitle() {
			return "消费记录";
		}
		@Override
		public void setupHeader(Context context, ViewGroup parent) {
			titleName.setText("消费记录");
			titleColumn1.setText("游戏名");
			titleColumn2.setText("消费");
			titleColumn3.setText("返利");

		}
		
		@SuppressLint("SimpleDateFormat") @Override
		public void onResponse(int id, Object response, boolean isInCache) {
			JSONObject jObject = (JSONObject) response;
			// The date pattern lets Gson turn the server's time strings into dates that getView
			// can format.
			MsgConsume msgConsume = new  GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(jObject.toString(),MsgConsume.class);
			if (msgConsume.isSucceed()) {
				if (msgConsume.getData() != null && msgConsume.getData().getList().size() > 0) {
					// Page 1 means a refresh, so old rows are dropped; any later page is appended.
					if (paging.getPage() == 1) {
						consumeList.clear();
					}
					consumeList.addAll(msgConsume.getData().getList());
					paging.updateAdapter(adapter);
					// For example, page 3 of a pageCount of 3 marks the end so no further page is
					// requested.
					if(paging.getPage() >= msgConsume.getData().getPageCount()) {
						paging.markNoMore();
					} 
					paging.onLoadFinished();
					noDataView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}else if (consumeList.size() == 0) {
					noDataView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					inviteView.setOnClickListener(RecordActivity.this);
				}
			}else {
				AppUtils.showToast(getApplicationContext(), msgConsume.getMessage(), false);
				// Server code 100000 opens the login screen.
				if (msgConsume.getCode() == 100000) {//重新登录
					Intent intent = new Intent(RecordActivity.this,BenLoginActivity.class);
					startActivity(intent);
				}
			}
		}

		/** 分页加载 */
		@Override
		public void onLoad() {
			// Requests the controller's current page; the reply comes back to this adapter's
			// onResponse.
			ServerApi.fetchPagedList73(getApplicationContext(), this, paging.getPage());
		}
	}
	
	/** 交易明细 */
	private class AccountHistoryAdapter extends RecordAdapter {
		private List<AccountHistory> historyList = new ArrayList<AccountHistory>();
		
		@Override
		public int getCount() {
			return historyList.size();
		}
		@SuppressLint("SimpleDateFormat") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			RecordItemHolder rh = null;
			if (convertView == null) {
				rh = new RecordItemHolder();
				rh.init(RecordActivity.this);
				convertView = rh.getRoot();
				convertView.setTag(rh);
			} else {
				rh = (RecordItemHolder) convertView.getTag();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			// The meaning of the state code depends on the record type checked below.
			int i = historyList.get(position).getState();//状态
			rh.timeText.setText(sdf.format(historyList.get(position).getCreateTime()));
			// The status column always uses the same gray.
			rh.column2Text.setTextColor(getResources().getColor(R.color.gray_3));//状态的颜色固定
			//类型是消费
			if (historyList.get(position).getType().equals("XF")) {
				rh.column1Text.setText("消费");
				//类型是好友返利
			}else if (historyList.get(position).getType().equals("FL")) {
				rh.column1Text.setText("好友返利");
			}//提现
			else if (historyList.get(position).getType().equals("QX")) {
				rh.column1Text.setText("提现");
			}else if (historyList.get(position).getType().equals("GF")) {
				rh.column1Text.setText("个人返利");
			}
			//提现
			if (historyList.get(position).getType().equals("QX")) {
				
					if (i == 0) {
						rh.column2Text.setText("提现成功");
					}else if (i == 1) {
						rh.column2Text.setText("提现中");
					}else if (i == 2) {
						rh.column2Text.setText("提现失败");
					}else if (i == 3) {
						rh.column2Text.setText("提现中");
					}else if (i == 4) {
						rh.column2Text.setText("退款成功");
					}else if (i == 5) {
						rh.column2Text.setText("提现成功");
					}
			}else {//返利和消费
				// Every type other than QX maps only states 0 to 2.
				if (i == 0) {
					rh.column2Text.setText("已完成");
				}else if (i == 1) {
					rh.column2Text.setText("处理中");
				}else if (i == 2) {
					rh.column2Text.setText("处理失败");
				}
			}
			//类型是返利--金额为正
			if (historyList.get(position).getType().equals("FL") || historyList.get(position).getType().equals("GF")) {
				if (historyList.get(position).getAmount() == 0.00) {
					DecimalFormat df = new DecimalFormat("#");
					rh.column3Text.setText(df.format(historyList.get(position).getAmount()) + "");
					rh.column3Text.setTextColor(getResources().getColor(R.color.red));
				}else {
					rh.column3Text.setText("+" +historyList.get(position).getAmount() +"");
					rh.column3Text.setTextColor(getResources().getColor(R.color.red));
				}
			}else if (historyList.get(position).getType().equals("QX") || historyList.get(position).getType().equals("XF")) {
				if (historyList.get(position).getAmount() == 0.00) {
					DecimalFormat df = new DecimalFormat("#");
					rh.column3Text.setText(df.format(historyList.get(position).getAmount()) + "");
					rh.column3Text.setTextColor(getResources().getColor(R.color.main_color));
				}else {
					rh.column3Text.setText("-" +historyList.get(position).getAmount() +"");
					rh.column3Text.setTextColor(getResources().getColor(R.color.main_color));
				}
			}
			return convertView;
		}
		
		
		@Override
		public String getTitle() {
			return "交易记录";
		}
		@Override
		public void setupHeader(Context context, ViewGroup parent) {
			titleName.setText("交易明细");
			titleColumn1.setText("类型");
			titleColumn2.setText("状态");
			titleColumn3.setText("金额");

		}
		
		@SuppressLint("SimpleDateFormat") @Override
		public void onResponse(int id, Object response, boolean isInCache) {
			// Only responses with id 66 are handled; any other id is ignored.
			if (id == 66) {
				JSONObject jObject = (JSONObject) response;
				MsgAccountHistory msgAccountHistory = new  GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(jObject.toString(),MsgAccountHistory.class);
				if (msgAccountHistory.isSucceed()) {
					if (msgAccountHistory.getData() != null && msgAccountHistory.getData().getList().size() > 0) {
						if (paging.getPage() == 1) {
							historyList.clear();
						}
						historyList.addAll(msgAccountHistory.getData().getList());
						paging.updateAdapter(adapter);
						if(paging.getPage() >= msgAccountHistory.getData().getPageCount()) {
							paging.markNoMore();
						} 
						paging.onLoadFinished();
						noDataView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}else if (historyList.size() == 0) {
						noDataView.setVisibility(View.VISIBLE);
						inviteView.setOnClickListener(RecordActivity.this);
						listView.setVisibility(View.GONE);
					}
				}else {
					AppUtils.showToast(getApplicationContext(), msgAccountHistory.getMessage(), false);
					// Besides opening the login screen, this branch also clears the stored user
					// info.
					if (msgAccountHistory.getCode() == 100000) {//重新登录
						Intent intent = new Intent(RecordActivity.this,BenLoginActivity.class);
						startActivity(intent);
						new UserInfoStore(RecordActivity.this).clearUserInfo();
					}
				}

			}
			
			
		}

		/** 分页加载 */
		@Override
		public void onLoad() {
			Log.e("pager","pager = " + paging.getPage());
			// Requests the current page, with an empty string as the last argument.
			ServerApi.fetchPagedType(getApplicationContext(), this, paging.getPage(),"");
		}
	}
}
