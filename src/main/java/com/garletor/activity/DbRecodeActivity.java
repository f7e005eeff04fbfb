/*
 * Shows the user's paged participation records in a ListView. Each resume asks PagedListController
 * to refresh, which leads to onLoad sending request 145 for the current page; onResponse merges
 * each reply into indianaList, redraws the adapter and tells the controller whether more pages
 * remain. IndianaAdapter picks one of three row layouts from each record's states value and
 * attaches click listeners built with the row position. A successful reply to request 150 opens
 * IndianaActivity with the returned detail. While alive the activity also listens for "close"
 * broadcasts.
 */
package com.garletor.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.bean.Indiana;
import com.garletor.bean.MsgBuyAgain;
import com.garletor.bean.MsgIndiana;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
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

public class DbRecodeActivity extends BaseActivity implements View.OnClickListener, LoadCallback,
        HttpCallbacks.HttpCallback {
    private ListView listView;
    private View noDataView;
    private TextView noDataIntroText;
    /**
     * Tip overlay over main_view, shown until the first 145 reply; its DbRecodeCallback is given
     * this activity.
     */
    private TipController stateLayout;
    private ForegroundColorSpan redSpan;
    private IndianaAdapter adapter;
    /**
     * Holds the current page number and load-more state; onLoad, onResponse and onError all read
     * or move its page.
     */
    PagedListController pageController;
    /**
     * Server time taken from the last non-empty reply.
     */
    long systemTime;
    /**
     * Last parsed 145 reply; onLoad uses its pageCount to stop requesting past the last page, and
     * stays null until the first reply.
     */
    private MsgIndiana indianaMsg;
    /**
     * Backing list for IndianaAdapter; cleared when page 1 arrives and appended for later pages.
     */
    List<Indiana> indianaList = new ArrayList<Indiana>();
    /**
     * "#" prints numbers with no fraction digits, so 100.0 becomes "100".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#");
    /**
     * Receiver built with this activity; registered in onResume and unregistered in onDestroy.
     */
    private BroadcastReceiver closeReceiver = new DbRecodeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_will_lottery);
        initViews();
        bindBackButton();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_name)).setText("夺宝记录");
        listView = (ListView) findViewById(R.id.listView);
        noDataView = findViewById(R.id.no_data);
        noDataIntroText = (TextView) findViewById(R.id.no_data_intro);
        stateLayout = new TipController();
        stateLayout.attach(this, (ViewGroup) findViewById(R.id.main_view), new DbRecodeCallback(this));
        // The tip is shown before the controller is built, so it is the first thing on screen
        // until a 145 reply hides it.
        stateLayout.showTip();

        pageController = new PagedListController();
        // This activity is the loader the controller calls back through onLoad.
        pageController.setLoader(this);
        pageController.bindListView(listView);
        adapter = new IndianaAdapter();
        pageController.updateAdapter(adapter);
        redSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.normal_red));

    }

    /**
     * 返回按钮
     */
    private void bindBackButton() {
        findViewById(R.id.icon_back).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground asks the controller to refresh the list, then the close
        // receiver is registered.
        pageController.startRefresh();
        // 接收关闭页面的广播
        IntentFilter filter = new IntentFilter("close");
        this.registerReceiver(closeReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }

    @Override
    public void onResponse(int id, Object data, boolean state) {
        // Request 145 returns one page of records.
        if (id == 145) {
            JSONObject indianaJson = (JSONObject) data;
            Gson gson = (new GsonBuilder()).setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            indianaMsg = gson.fromJson(indianaJson.toString(), MsgIndiana.class);
            if (indianaMsg.isSucceed()) {
                // Null data or an empty list shows the no-data view with "暂无夺宝记录"; this holds for
                // an empty later page too, where the list already loaded is hidden.
                if (indianaMsg.getData() != null && indianaMsg.getData().getList().size() > 0) {
                    systemTime = indianaMsg.getData().getSystemTime();
                    noDataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Page 1 means a refresh, so old rows are dropped before the new ones are
                    // added; later pages append.
                    if (indianaMsg.getData().getPageIndex() == 1) {
                        indianaList.clear();
                    }

                    indianaList.addAll(indianaMsg.getData().getList());
                    adapter.notifyDataSetChanged();
                    // Example: with pageCount 3, reaching controller page 3 marks no more, so
                    // load-more stops after this page.
                    if (pageController.getPage() >= indianaMsg.getData().getPageCount()) {
                        pageController.markNoMore();
                    }
                    pageController.onLoadFinished();
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    noDataIntroText.setText("暂无夺宝记录");

                }
            } else {
                AppUtils.showToast(getApplicationContext(), indianaMsg.getMessage(), false);
            }
            // Runs for every 145 reply, success or failure, so the tip goes away after the first
            // answer.
            stateLayout.hideAll();
        } else if (id == 150) {
            JSONObject buy = (JSONObject) data;
            Gson gson = (new GsonBuilder()).setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            MsgBuyAgain msgBuyAgain = gson.fromJson(buy.toString(), MsgBuyAgain.class);
            if (msgBuyAgain.isSucceed() && msgBuyAgain.getData() != null) {
                Intent intent = new Intent(this, IndianaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("indiana", msgBuyAgain.getData().getDetail());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                AppUtils.showToast(getApplicationContext(), msgBuyAgain.getMessage(), false);
            }
        }

    }

    @Override
    public void onError(int id, int status) {
        AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
        // A failed later page is offered again by load-more; a failed first page keeps the tip,
        // whose tap asks for page 1 again.
        if (id == 145 && pageController.getPage() > 1) {
            pageController.setPage(pageController.getPage() - 1);
            pageController.onLoadFinished();
        }
    }

    /**
     * Only the back icon is handled here; row clicks go through the listeners set in getView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
        }

    }

    @Override
    public void onLoad() {
        // Before the first reply there is no pageCount, so the request goes out unchecked;
        // afterwards a page beyond pageCount is skipped, e.g. pageCount 3 and page 4 sends
        // nothing.
        if (indianaMsg == null || indianaMsg.getData() == null) {
            ServerApi.fetchPagedOrdered145(this, this, "ALL", pageController.getPage());
        } else {
            if (pageController.getPage() <= indianaMsg.getData().getPageCount()) {
                ServerApi.fetchPagedOrdered145(this, this, "ALL", pageController.getPage());
            }
        }
    }

    @SuppressWarnings("deprecation")
	class IndianaAdapter extends BaseAdapter {
        final DbRecodeActivity activity = DbRecodeActivity.this;
        /**
         * Image loader shared by all rows for their pictures.
         */
        private BitmapUtils imageLoader = new BitmapUtils(DbRecodeActivity.this);

        public IndianaAdapter() {
        }

        @Override
        public int getCount() {
            return indianaList.size();
        }

        @Override
        public Object getItem(int position) {
            return indianaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // states 0 gives type 0 (will_lottery_item), states 1 gives type 2
            // (db_recode_item_wait), any other value gives type 1 (db_recode_item_view);
            // getViewTypeCount must stay 3 to cover these values.
            return indianaList.get(position).getStates() == 0 ? 0 : indianaList.get(position).getStates() == 1 ? 2
                    : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OngoingHolder ongoingHolder = null;
            WinHolder winHolder = null;
            WaitingHolder waitingHolder = null;
            int type = getItemViewType(position);
            // A new view is inflated with its holder stored as the tag; a recycled view comes back
            // only for the same view type, so the tag casts below match.
            if (convertView == null) {
                if (type == 0) {
                    ongoingHolder = new OngoingHolder();
                    convertView = getLayoutInflater().inflate(R.layout.will_lottery_item, null);
                    ongoingHolder.picture = (ImageView) convertView.findViewById(R.id.picture);
                    ongoingHolder.name = (TextView) convertView.findViewById(R.id.name);
                    ongoingHolder.qid = (TextView) convertView.findViewById(R.id.qid);
                    ongoingHolder.joinCount = (TextView) convertView.findViewById(R.id.join_count);
                    ongoingHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
                    ongoingHolder.personCount = (TextView) convertView.findViewById(R.id.person_count);
                    ongoingHolder.buyAgain = (TextView) convertView.findViewById(R.id.buy_again);
                    ongoingHolder.willText = (TextView) convertView.findViewById(R.id.will);
                    ongoingHolder.item = convertView.findViewById(R.id.item);
                    convertView.setTag(ongoingHolder);
                } else if (type == 1) {
                    convertView = getLayoutInflater().inflate(R.layout.db_recode_item_view,
                            null);
                    winHolder = new WinHolder();
                    winHolder.picture = (ImageView) convertView.findViewById(R.id.picture);
                    winHolder.name = (TextView) convertView.findViewById(R.id.name);
                    winHolder.joinCount = (TextView) convertView.findViewById(R.id.join_count);
                    winHolder.qid = (TextView) convertView.findViewById(R.id.qid);
                    winHolder.buyAgain = (TextView) convertView.findViewById(R.id.buy_again);
                    winHolder.winName = (TextView) convertView.findViewById(R.id.win_name);
                    winHolder.winJoinCount = (TextView) convertView.findViewById(R.id.win_join_count);
                    winHolder.item = convertView.findViewById(R.id.item);
                    convertView.setTag(winHolder);
                } else if (type == 2) {
                    convertView = getLayoutInflater().inflate(R.layout.db_recode_item_wait,
                            null);
                    waitingHolder = new WaitingHolder();
                    waitingHolder.picture = (ImageView) convertView.findViewById(R.id.picture);
                    waitingHolder.name = (TextView) convertView.findViewById(R.id.name);
                    waitingHolder.joinCount = (TextView) convertView.findViewById(R.id.join_count);
                    waitingHolder.qid = (TextView) convertView.findViewById(R.id.qid);
                    waitingHolder.buyAgain = (TextView) convertView.findViewById(R.id.buy_again);
                    waitingHolder.item = convertView.findViewById(R.id.item);
                    convertView.setTag(waitingHolder);
                }
            } else {
                if (type == 0) {
                    ongoingHolder = (OngoingHolder) convertView.getTag();
                } else if (type == 1) {
                    winHolder = (WinHolder) convertView.getTag();
                } else if (type == 2) {
                    waitingHolder = (WaitingHolder) convertView.getTag();
                }
            }
            if (type == 0) {
                imageLoader.display(ongoingHolder.picture, indianaList.get(position).getIcon());
                ongoingHolder.name.setText(indianaList.get(position).getProductName());
                ongoingHolder.qid.setText("期号:" + indianaList.get(position).getLotteryId());
                ongoingHolder.joinCount.setText("我已参与:" + indianaList.get(position).getMyparticipate());
                // Progress is surplusPeople as a share of totalPrice, times 100, cast to int.
                int progressValue = (int) ((indianaList.get(position).getSurplusPeople() / indianaList.get(position)
                        .getTotalPrice()) * 100.0);
                ongoingHolder.progressBar.setProgress(progressValue);
                ongoingHolder.personCount.setText("总需：" + decimalFormat.format(indianaList.get(position).getTotalPrice())
                        + "人数");
                // Remaining is totalPrice minus surplusPeople; total 100 and surplus 30 gives
                // "剩余:70".
                ongoingHolder.willText.setText("剩余:"
                        + decimalFormat.format(indianaList.get(position).getTotalPrice()
                                - indianaList.get(position).getSurplusPeople()));
                // Listeners are rebuilt on every bind with the current position, so a recycled row
                // never keeps the position of the record it showed before.
                ongoingHolder.item.setOnClickListener(new DbRecodeItemClickListener(this, position));
                ongoingHolder.buyAgain.setOnClickListener(new DbBuyClickListener(this, position));
            } else if (type == 1) {
                imageLoader.display(winHolder.picture, indianaList.get(position).getIcon());
                winHolder.name.setText(indianaList.get(position).getProductName());
                winHolder.qid.setText("期号:" + indianaList.get(position).getLotteryId());
                winHolder.joinCount.setText("我已参与:" + indianaList.get(position).getMyparticipate() + "人次");
                winHolder.winName.setText("获得者:" + indianaList.get(position).getUserName());
                winHolder.winJoinCount.setText("获得者参与:" + indianaList.get(position).getParticipate() + "人次");
                // Spans go on the text just set: "我已参与:" is 5 characters, "获得者参与:" is 6 and the
                // trailing "人次" is 2, so only the numbers turn red; "我已参与:12人次" has length 9 and
                // red covers indexes 5 up to 7, the "12".
                String cStr = winHolder.joinCount.getText().toString().trim();
                String dStr = winHolder.winJoinCount.getText().toString().trim();
                SpannableStringBuilder cStyle = new SpannableStringBuilder(cStr);
                cStyle.setSpan(redSpan, 5, cStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                winHolder.joinCount.setText(cStyle);
                SpannableStringBuilder dStyle = new SpannableStringBuilder(dStr);
                dStyle.setSpan(redSpan, 6, dStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                winHolder.winJoinCount.setText(dStyle);
                // Type-1 rows route the buy button and the row body to DbProductClickListener and
                // DbDetailClickListener, each given the position.
                winHolder.buyAgain.setOnClickListener(new DbProductClickListener(this, position));
                winHolder.item.setOnClickListener(new DbDetailClickListener(this, position));
            } else if (type == 2) {
                imageLoader.display(waitingHolder.picture, indianaList.get(position).getIcon());
                waitingHolder.name.setText(indianaList.get(position).getProductName());
                waitingHolder.qid.setText("期号:" + indianaList.get(position).getLotteryId());
                waitingHolder.joinCount.setText("我已参与:" + indianaList.get(position).getMyparticipate() + "人次");
                String aStr = waitingHolder.joinCount.getText().toString().trim();
                SpannableStringBuilder aStyle = new SpannableStringBuilder(aStr);
                aStyle.setSpan(redSpan, 5, aStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                waitingHolder.joinCount.setText(aStyle);
                // Type-2 rows use DbProductInfoClickListener for the button and
                // DbDetailWithTimeListener for the row body.
                waitingHolder.buyAgain.setOnClickListener(new DbProductInfoClickListener(this, position));
                waitingHolder.item.setOnClickListener(new DbDetailWithTimeListener(this, position));
            }
            return convertView;
        }
    }

    /**
     * Cached view lookups for type-0 rows from will_lottery_item.
     */
    class OngoingHolder {
        ImageView picture;
        TextView name;
        TextView qid;
        TextView joinCount;
        TextView personCount;
        TextView willText;
        TextView remainText;
        TextView buyAgain;
        ProgressBar progressBar;
        View item;

    }

    /**
     * Cached view lookups for type-1 rows, including the winner name and winner count fields.
     */
    class WinHolder {
        ImageView picture;
        TextView name;
        TextView qid;
        TextView joinCount;
        TextView winName;
        TextView winJoinCount;
        TextView buyAgain;
        View item;

    }

    /**
     * Cached view lookups for type-2 rows, which have no winner fields.
     */
    class WaitingHolder {
        ImageView picture;
        TextView name;
        TextView qid;
        TextView joinCount;
        TextView buyAgain;
        View item;

    }
}
