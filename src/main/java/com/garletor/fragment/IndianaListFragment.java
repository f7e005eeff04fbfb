/*
 * Shows one goods list, picked by the "type" argument, in a pull-to-refresh grid. It has no tabs,
 * banner or countdowns, but parses replies and chooses between replacing and appending the same
 * way as the goods part of IndianaFragment. onResume and a tap on the loading tip both request
 * page 1 for that type, and pulls go to GridRefreshListener. Replies arrive in onResponse, which
 * updates indianaList and notifies the single GoodsAdapter attached at creation.
 */
package com.garletor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.bean.Indiana;
import com.garletor.bean.MsgIndiana;
import com.garletor.bean.MsgIndianaData;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IndianaListFragment extends Fragment implements HttpCallbacks.HttpCallback{
	private GoodsAdapter goodsAdapter;
	PullToRefreshGridView gridView;
	
	List<Indiana> indianaList=new ArrayList<Indiana>();
	private View noDataView;
	private TextView noDataIntro;
	private TipController statusHelper;
	
	String type;
	MsgIndiana response;
	/**
	 * Starts at 0 and is changed only by GridRefreshListener; onResponse compares it with pageCount
	 * when appending.
	 */
	int pageIndex;
	DecimalFormat percentFormat=new DecimalFormat("#");
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_hot,null);
		initViews(mView);
		return mView;
	}
	private void initViews(View mView) {
		// The fragment must be created with an arguments Bundle; with none set, getArguments()
		// returns null and view creation fails here.
		type=getArguments().getString("type");
		gridView = (PullToRefreshGridView)mView.findViewById(R.id.gridView1);
		noDataView = mView.findViewById(R.id.no_data);
		noDataIntro = (TextView)mView.findViewById(R.id.no_data_intro);
		goodsAdapter = new GoodsAdapter();
		// Attached once; later replies only notify it.
		gridView.setAdapter(goodsAdapter);
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setShowIndicator(false);
		this.statusHelper = new TipController();
		statusHelper.attach(getActivity(), (ViewGroup)mView.findViewById(R.id.main_view), new ListReloadCallback(this));
		// Shown at once, and hidden by the first reply or error.
		statusHelper.showTip();
		gridView.setOnRefreshListener(new GridRefreshListener(this));
		gridView.setOnScrollListener(new PacksScrollListener(this));
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1 for this type, replacing anything paged in before.
		ServerApi.fetchPagedOrdered140(getActivity(), this, 1, type);
	}
	
	@Override
	public void onResponse(int actionId, Object result, boolean swipeReloaded) {
		// 140: goods list
		if(actionId==140){
			JSONObject tem=(JSONObject)result;
			// Dates in the reply are parsed with the yyyy-MM-dd HH:mm:ss pattern.
			response = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(tem.toString(), MsgIndiana.class);
			if(response.isSucceed()){
				if(response.getData()!=null && response.getData().getList().size()>0){
					gridView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
					// The server's page number picks replace or append. A later page beyond
					// pageCount is dropped, and the method returns before notifying the adapter or
					// hiding the tip.
					if(response.getData().getPageIndex()==1){
						indianaList.clear();
						indianaList.addAll(response.getData().getList());
					}else{
						if(pageIndex<=response.getData().getPageCount()){
							indianaList.addAll(response.getData().getList());
						}else{
							this.gridView.onRefreshComplete();
							return;
						}
					}
					goodsAdapter.notifyDataSetChanged();
				}else if(response.getData()==null || response.getData().getPageIndex()==1){
					gridView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					this.noDataIntro.setText("宝贝准备中...");
				}
			} else {
				// A failed reply shows the server's message and leaves the list as it is.
				AppUtils.showToast(getActivity(), response.getMessage(), false);
			}
			// Ends the pull animation and hides the loading tip for every reply that reaches here.
			this.gridView.onRefreshComplete();
			statusHelper.hideAll();
		}
	}
	@Override
	public void onError(int requestCode, int errorCode) {
		// Any failed request shows a network toast and clears the pull and loading states, keeping
		// the current items.
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
		this.gridView.onRefreshComplete();
		statusHelper.hideAll();
	}
	
	/**
	 * Binds rows the same way as IndianaFragment.GoodsAdapter, but sets no default loading image.
	 */
	class GoodsAdapter extends BaseAdapter{
		
		private BitmapUtils imageLoader=new BitmapUtils(getActivity());
		@Override
		public int getCount() {
			return indianaList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parentView) {
			GoodsViewHolder holder=null;
			if(convertView==null){
				holder=new GoodsViewHolder();
				convertView=View.inflate(getActivity(), R.layout.goods_item, null);
				holder.picture=(ImageView)convertView.findViewById(R.id.picture);
				holder.title=(TextView)convertView.findViewById(R.id.title);
				holder.progressCount=(TextView)convertView.findViewById(R.id.progress_count);
				holder.progressBar=(ProgressBar)convertView.findViewById(R.id.progressBar1);
				holder.joinBill=(TextView)convertView.findViewById(R.id.join_bill);
				holder.item=convertView.findViewById(R.id.item);
				convertView.setTag(holder);
			}else{
				holder=(GoodsViewHolder)convertView.getTag();
			}
			imageLoader.display(holder.picture, indianaList.get(position).getIcon());
			holder.title.setText(indianaList.get(position).getName());
			// The double product is truncated by the cast, so 37.9 shows as 37% on both the text
			// and the bar.
			int progress=(int) (indianaList.get(position).getSurplusPeople()/indianaList.get(position).getTotalPrice()*100.0);
			holder.progressCount.setText(progress+"%");
			holder.progressBar.setProgress(progress);
			// Listeners hold the list and this position, reading the list when tapped.
			holder.joinBill.setOnClickListener(new ShoppingCartClickListener(IndianaListFragment.this, indianaList, position));
			holder.item.setOnClickListener(new GoodsDetailClickListener(IndianaListFragment.this, indianaList, position));
			return convertView;
		}
	}
	class GoodsViewHolder{
		ImageView picture;
		TextView title;
		TextView progressCount;
		TextView joinBill;
		ProgressBar progressBar;
		View item;
	}
}
