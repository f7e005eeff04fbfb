/*
 * Shows a paged list of money records loaded from the server through a PagedListController.
 * initViews wires the controller to this fragment as loader and starts a refresh; onLoad asks
 * ServerApi for the controller's current page, and the reply comes back to onResponse or onError.
 * Successful pages are merged into records, which the inner adapter reads directly to draw each
 * row with its date, signed amount, title and a label picked by the record's type code. An empty
 * first result swaps the list for a no-data view whose invite text opens InvateFriendsActivity.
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
import com.garletor.bean.DrawMoneyList;
import com.garletor.bean.MsgDrawMoneyRecode;
import com.garletor.bean.MsgDrawMoneyRecodeData;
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

public class TransactionFragment extends BaseStatFragment implements View.OnClickListener, LoadCallback, HttpCallbacks.HttpCallback{

    /**
     * Owns the page number and load state; onLoad, onResponse and onError all read or change its
     * page.
     */
    private PagedListController listPresenter;
    private TransactionAdapter adapter;
    /**
     * Shared with TransactionAdapter, which reads it directly, so changes show after the next
     * updateAdapter call.
     */
    private List<DrawMoneyList> records = new ArrayList<>();
    private XListView listView;
    private View noDataView;
    private TextView inviteText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.list_view);
        inviteText = (TextView) view.findViewById(R.id.tv_yaoqing);
        noDataView = view.findViewById(R.id.no_data);
        adapter = new TransactionAdapter();
        listPresenter = new PagedListController();
        // The loader is set before binding and refreshing so that any load the controller triggers
        // reaches onLoad on this fragment.
        listPresenter.setLoader(this);
        listPresenter.bindListView((XListView) view.findViewById(R.id.list_view));
        listPresenter.startRefresh();
    }


    @Override public void onClick(View v) {
        switch (v.getId()){
            // Only the invite text is handled; it is given this listener only when the first
            // result is empty.
            case R.id.tv_yaoqing://点击邀请好友赚钱，跳转到邀请好友页面
                Intent intent = new Intent(getActivity(), InvateFriendsActivity.class);
                intent.putExtra("type","fanlibao");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResponse(int requestId, Object result, boolean isFromCache) {
        // Only id 123 is handled; replies with any other id are ignored without a toast.
        if (requestId == 123){
            JSONObject resData = (JSONObject)result;
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            MsgDrawMoneyRecode recoredResult = gson.fromJson(resData.toString(),MsgDrawMoneyRecode.class);
            if(recoredResult.isSucceed()){
                // Null data or an empty list shows the no-data view only if nothing was loaded
                // before, so an empty later page keeps the rows already shown.
                if(recoredResult.getData() == null || recoredResult.getData().getList().size() <= 0){
                    if(records.size() == 0){
                        noDataView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        inviteText.setOnClickListener(this);
                    }
                }else {
                    // Page 1 means a refresh, so old rows are dropped first: refreshing with 10
                    // rows leaves 10, while page 2 appends to give 20.
                    if (listPresenter.getPage() == 1) {
                        records.clear();
                    }
                    records.addAll(recoredResult.getData().getList());
                    listPresenter.updateAdapter(adapter);
                    // With a page count of 3, loading page 3 marks the list as having no more
                    // pages.
                    if (listPresenter.getPage() >= recoredResult.getData().getPageCount()) {
                        listPresenter.markNoMore();
                    }
                    listPresenter.onLoadFinished();
                    noDataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }else{
                // The server's message is shown for any failed reply; code 100000 additionally
                // opens login and clears the stored user info.
                AppUtils.showToast(getActivity(), recoredResult.getMessage(),false);
                if (recoredResult.getCode() == 100000){
                    startActivity(new Intent(getActivity(),BenLoginActivity.class));
                    new UserInfoStore(getActivity()).clearUserInfo();
                }
            }
        }

    }

    @Override
    public void onError(int requestId, int errorCode) {
        AppUtils.showToast(getActivity(), "请检查网络后重试",false);
        // The page counter is stepped back by one before the load ends, for example from 3 to 2
        // after a failed request for page 3.
        listPresenter.setPage(listPresenter.getPage() - 1);
        listPresenter.onLoadFinished();
    }

    @Override
    public void onLoad() {
        // Requests whatever page the controller holds now; the result arrives in onResponse or
        // onError with id 123.
        ServerApi.fetchPagedList123(getActivity(), this, listPresenter.getPage());
    }

    /**
     * Reads records by position at draw time, so its count is always the current size of that
     * list.
     */
    private class TransactionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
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
            ViewHolder holder;
            // Rows are recycled: a new row caches its four TextViews in a ViewHolder tag, and a
            // reused row reads them back.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_transaction_item,null);
                holder.dateText = (TextView)convertView.findViewById(R.id.recode_date);
                holder.stateText = (TextView)convertView.findViewById(R.id.recode_state);
                holder.moneyText = (TextView)convertView.findViewById(R.id.recode_money);
                holder.titleText = (TextView)convertView.findViewById(R.id.recode_title);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            //日期
            SimpleDateFormat simpleDate = new SimpleDateFormat("MM-dd HH:mm");
            // Shown in MM-dd HH:mm form, which drops the year and seconds of the record time.
            holder.dateText.setText(simpleDate.format(records.get(position).getCreateTime()));
            //进出账
            if ("XF".equals(records.get(position).getType())
                    || "QX".equals(records.get(position).getType())){
                // XF and QX are debits with a leading minus in red; the six credit codes get a
                // plus in the main color; any other type leaves the amount as the reused row had
                // it.
                holder.moneyText.setText("-" + records.get(position).getAmount());
                holder.moneyText.setTextColor(getActivity().getResources().getColor(R.color.red));
            }else if ("FL".equals(records.get(position).getType())
                || "GF".equals(records.get(position).getType())
                || "YQ".equals(records.get(position).getType())
                || "RW".equals(records.get(position).getType())
                || "HB".equals(records.get(position).getType())
                || "CZ".equals(records.get(position).getType())){
                holder.moneyText.setText("+" + records.get(position).getAmount());
                holder.moneyText.setTextColor(getActivity().getResources().getColor(R.color.main_color));
            }
            //游戏/标题
            holder.titleText.setText(records.get(position).getTitle());
            //消费/取现
            if ("XF".equals(records.get(position).getType())){
                holder.stateText.setText("消费");
            }else if ("QX".equals(records.get(position).getType())){
                holder.stateText.setText("取现");
            }else if ("FL".equals(records.get(position).getType())){
                holder.stateText.setText("好友返利");
            }else if ("GF".equals(records.get(position).getType())){
                holder.stateText.setText("个人返利");
            }else if ("YQ".equals(records.get(position).getType())){
                holder.stateText.setText("邀请提成");
            }else if ("RW".equals(records.get(position).getType())){
                holder.stateText.setText("任务提成");
            }else if ("HB".equals(records.get(position).getType())){
                holder.stateText.setText("红包奖励");
            }else if ("CZ".equals(records.get(position).getType())){
                holder.stateText.setText("充值");
            }
            return convertView;
        }
    }

    /**
     * Holds one row's subviews so getView can skip repeated findViewById calls on recycled rows.
     */
    public class ViewHolder{
        TextView dateText;
        TextView stateText;
        TextView moneyText;
        TextView titleText;
    }
}
