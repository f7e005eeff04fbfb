/*
 * Lists the past draw results of one product, fetched page by page from the server.
 * PagedListController calls onLoad, which requests the current page for the product id taken from
 * the intent. The reply arrives in onResponse with request code 141 and is parsed with Gson. Its
 * items are appended to the announces list, which AnnounceAdapter reads directly. The same handler
 * tells the loader whether more pages exist and hides the loading tip shown by TipController.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.bean.MsgToAnnounce;
import com.garletor.bean.ToAnnounce;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 往期揭晓
 */
public class ToAnnounceActivity extends BaseActivity implements
		View.OnClickListener,LoadCallback,HttpCallbacks.HttpCallback {
	
	private ListView listView;
	private AnnounceAdapter adapter;
	private TipController stateView;
	private PagedListController pageLoader;
	private SimpleDateFormat dateFormat;
	/**
	 * Last parsed reply; onLoad reads its page count to decide whether another request is needed.
	 */
	private MsgToAnnounce announceResponse;
	private View noDataView;
	/**
	 * Backing list shared with AnnounceAdapter, and the only data the adapter reads.
	 */
	private List<ToAnnounce> announces=new ArrayList<ToAnnounce>();
	String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_announce);
		initViews();
	}
	
	private void initViews() {
		TextView textView = (TextView) findViewById(R.id.title_name);
		textView.setText("往期揭晓");
		findViewById(R.id.icon_back).setOnClickListener(this);
		productId=getIntent().getStringExtra("productId");
		// Used by getView to format each row's draw time.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		listView=(ListView) findViewById(R.id.listView);
		noDataView = findViewById(R.id.no_data);
		
		pageLoader = new PagedListController();
		pageLoader.setLoader(this);
		pageLoader.bindListView(listView);
		// Refresh starts before the adapter and tip view are set up, so onResponse may rely only on
		// fields assigned before this line or on objects that exist by the time the reply arrives.
		pageLoader.startRefresh();
		
		adapter = new AnnounceAdapter();
		pageLoader.updateAdapter(adapter);
		
		stateView = new TipController();
		stateView.attach(ToAnnounceActivity.this,
				(ViewGroup) findViewById(R.id.main_view),
				new ToAnnounceCallback(this));
		stateView.showTip();
	}
	
	@Override
	public void onResponse(int arg0, Object arg1, boolean arg2) {
		// 141 is the request code this screen handles; other codes are ignored.
		if (arg0==141) {//往期揭晓列表
			JSONObject jsonObject1 = (JSONObject) arg1;
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			announceResponse = gson.fromJson(jsonObject1.toString(), MsgToAnnounce.class);
			if (announceResponse.isSucceed()) {
				// An empty page shows the no-data view only when no earlier pages are listed.
				if (announceResponse.getData()!=null&&announceResponse.getData().getList().size()>0) {
					listView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
					// A reply for page 1 replaces the list rather than adding to it, so a refresh
					// does not repeat rows.
					if (announceResponse.getData().getPageIndex()==1) {
						announces.clear();
					}
					announces.addAll(announceResponse.getData().getList());
					adapter.notifyDataSetChanged();
					// Example: with a page count of 3 and the loader on page 3, this is the last
					// page, so no more loads are offered.
					if (announceResponse.getData().getPageCount() <= pageLoader.getPage()) {
						pageLoader.markNoMore();
					}
					pageLoader.onLoadFinished();
				}else{
					if (announces.isEmpty()) {
						listView.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
					}
					pageLoader.onLoadFinished();
				}
				
			}else{
				AppUtils.showToast(getApplicationContext(), announceResponse.getMessage(), false);
				pageLoader.onLoadFinished();
			}
			// The tip is hidden after any reply with code 141, whether it succeeded or failed.
			stateView.hideAll();
		}
	}

	@Override
	public void onError(int arg0, int arg1) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoad() {
		if (announceResponse!=null&&announceResponse.getData()!=null) {
			if (pageLoader.getPage() <= announceResponse.getData().getPageCount()) {
				ServerApi.fetchProductPage(this, this, pageLoader.getPage(), productId);
			}
		}else{
			ServerApi.fetchProductPage(this, this, pageLoader.getPage(), productId);
		}
		
	}
	
	/**
	 * Row adapter over the announces list. It reuses recycled rows through ViewHolder, so every
	 * field must be set on each call.
	 */
	class AnnounceAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return announces.size();
		}

		@Override
		public Object getItem(int position) {
			return announces.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id; items carry no stable id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.toannounce_item, null);
				holder.titleText=(TextView) convertView.findViewById(R.id.title);
				holder.whoText=(TextView) convertView.findViewById(R.id.who);
				holder.ipText=(TextView) convertView.findViewById(R.id.ip_adress);
				holder.luckyCodeText=(TextView) convertView.findViewById(R.id.lucky_code);
				holder.participateText=(TextView) convertView.findViewById(R.id.people_count);
				holder.photoView=(ImageView) convertView.findViewById(R.id.photo);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// The draw time goes through new Date(long), so it is read as epoch milliseconds.
			holder.titleText.setText("期号:"+announces.get(position).getId()
					+"(揭晓时间："+dateFormat.format(new Date(announces.get(position).getLotteryTime()))+")");
			// The who, IP and lucky-code texts are cleared when the value is empty, so a recycled
			// row does not keep the previous item's text.
			if (!TextUtils.isEmpty(announces.get(position).getUserName())) {
				holder.whoText.setText("获奖者:"+announces.get(position).getUserName());
			}else{
				holder.whoText.setText("");
			}
			if (!TextUtils.isEmpty(announces.get(position).getIpAddress())) {
				holder.ipText.setText("("+announces.get(position).getIpAddress()+")");	
			}else{
				holder.ipText.setText("");
			}
			if (!TextUtils.isEmpty(announces.get(position).getLuckyCode())) {
				holder.luckyCodeText.setText("幸运号码:"+announces.get(position).getLuckyCode());
			}else{
				holder.luckyCodeText.setText("");
			}
			// Example: with 12 participants the text is "本期参与:12人次", of length 10. The span below
			// then covers indices 5 to 8, which is just "12". That works because the prefix is 5
			// characters and the suffix is 2.
			holder.participateText.setText("本期参与:"+announces.get(position).getParticipate()+"人次");
			String str=holder.participateText.getText().toString();
			SpannableStringBuilder style=new SpannableStringBuilder(str);        
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)),5,str.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.participateText.setText(style);
			if (!TextUtils.isEmpty(announces.get(position).getPhoto())) {
				AppUtils.loadImage(44, holder.photoView, announces.get(position).getPhoto());
			}else{
				// A default image is set when there is no photo, so a recycled row does not show
				// the previous item's picture.
				holder.photoView.setImageResource(R.drawable.sign_1);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Caches a row's child views in its tag to avoid repeated findViewById calls.
	 */
	class ViewHolder{
		TextView titleText;
		TextView whoText;
		TextView ipText;
		TextView luckyCodeText;
		TextView participateText;
		ImageView photoView;
	}

}
