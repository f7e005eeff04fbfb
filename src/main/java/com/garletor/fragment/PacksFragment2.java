/*
 * Shows the gift packs the user has claimed for one game, paged from the server, and lets each
 * row's card id be copied or the pack deleted. The PagedListController calls onLoad for a page.
 * The reply comes back to onResponse, which merges pages into packs and posts AdapterRefreshTask2
 * to redraw ClaimedPacksAdapter. packs, pageIndex, packsResponse and the views are package-visible
 * state read by the row listeners and the tip listener. initViews must run before any callback,
 * because it creates the loader, tip and adapter those callbacks use.
 */
package com.garletor.fragment;

import android.content.Intent;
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

import com.lidroid.xutils.BitmapUtils;
import com.garletor.bean.GamePacksInfo;
import com.garletor.bean.MsgGamePacks;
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
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the gift packs the user has claimed for one game
 */
public class PacksFragment2 extends Fragment implements
        LoadCallback, HttpCallbacks.HttpCallback {

    /**
     * Drives paging: it holds the current page number, calls onLoad, and is told when a load ends
     * or when no pages remain.
     */
    private PagedListController pageLoader;
    /**
     * Tip view over main_view; tapping it re-requests the list through PacksRefreshListener.
     */
    private TipController pullRefresh;
    ClaimedPacksAdapter adapter;
    /**
     * Last parsed 106 reply; ConfirmDeletePacksListener reads a row's type from its list by
     * position.
     */
    MsgGamePacks packsResponse;
    ListView listView;
    View noDataView;
    private TextView emptyText;
    private TextView getPacksButton;
    /**
     * Page index of the last non-empty page received; it stays 0 until one arrives.
     */
    int pageIndex;
    /**
     * Game whose claimed packs are listed, taken from the gameId argument.
     */
    int gameId;
    /**
     * Rows shown by the adapter; only the 106 reply handler clears or extends it.
     */
    List<GamePacksInfo> packs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_packs, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        noDataView = view.findViewById(R.id.no_data);
        emptyText = (TextView)view.findViewById(R.id.show_text);
        getPacksButton = (TextView) view.findViewById(R.id.tv_get_packs);
        // Arguments must be set, since getInt is called on them directly; a missing gameId reads
        // as 0.
        Bundle bundle=getArguments();
        gameId=bundle.getInt("gameId");
        pageLoader = new PagedListController();
        // The adapter is attached before the loader binds to the list and starts the first load,
        // so the first reply has an adapter to notify.
        adapter = new ClaimedPacksAdapter();
        listView.setAdapter(adapter);
        pageLoader.setLoader(this);
        pageLoader.bindListView(listView);
        pageLoader.startRefresh();
        listView.setOnScrollListener(new PacksScrollListener(this));
        pullRefresh = new TipController();
        pullRefresh.attach(getActivity(),
                (ViewGroup) view.findViewById(R.id.main_view),
                new PacksRefreshListener(this));
        // The tip is shown while the first page loads and is hidden by the 106 reply handler.
        pullRefresh.showTip();
    }

    @Override
    public void onResponse(int requestCode, Object obj, boolean fromCache) {
        // 106 is the claimed-list reply and 104 the delete reply; any other request code is
        // ignored.
        if (requestCode == 106) {
            JSONObject jsonObject = (JSONObject) obj;
            // Date fields in the reply are parsed with this pattern.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            packsResponse = gson.fromJson(jsonObject.toString(), MsgGamePacks.class);
            // When succeed is false, packs, pageIndex and the loader are left untouched.
            if (packsResponse.isSucceed()) {

                if (packsResponse.getData() != null && packsResponse.getData().getList().size()>0) {
                    // A later page is appended; a first or repeated page replaces the list.
                    if (packsResponse.getData().getPageIndex() <= pageIndex) {
                        packs.clear();
                    }
                    // Example: with pageIndex 2, a reply for page 3 is appended, while a reply for
                    // page 1 clears packs first and replaces it.
                    packs.addAll(packsResponse.getData().getList());
                    pageIndex=packsResponse.getData().getPageIndex();

                    // notifyDataSetChanged must run on the UI thread, so it is posted there after
                    // packs is updated.
                    getActivity().runOnUiThread(new AdapterRefreshTask2(this));

                    // Example: having loaded page 3 with a pageCount of 3, the loader is told no
                    // more pages remain.
                    if (pageLoader.getPage() >= packsResponse.getData().getPageCount()) {
                        pageLoader.markNoMore();
                    }
                    pageLoader.onLoadFinished();
                    listView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }else{
                    // An empty or missing data list ends the load and shows the empty state,
                    // whatever page was asked for.
                    pageLoader.onLoadFinished();
                    showEmptyState();
                }

            }
            // The tip is hidden when a 106 response or error arrives.
            pullRefresh.hideAll();

        } else if (requestCode == 104) {
            JSONObject jsonObject = (JSONObject) obj;
            if (jsonObject.optBoolean("succeed")) {
                AppUtils.showToast(getActivity(), "礼包删除成功", false);
                // After a successful delete, the list is fetched again from the first page so it
                // reflects the removal.
                pageLoader.startRefresh();
            } else {
                // On failure, the reply's message field is shown as the toast.
                String message = jsonObject.optString("message");
                AppUtils.showToast(getActivity(), message, false);
            }
        }

    }

    /**
     * Also called from ConfirmDeletePacksListener; it wires the button that leaves for the packs
     * tab each time it runs.
     */
    final void showEmptyState(){
        listView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        emptyText.setText("您还没有任何礼包哦，赶紧去领礼包");
        getPacksButton.setOnClickListener(new GoToPacksTabListener(this));
    }
    @Override
    public void onError(int requestCode, int err) {
        // Every error, for any request code, shows the network toast.
        AppUtils.showToast(getActivity(), "请检查网络后重试", false);
        // A failed later page is offered again by load-more; a failed first page keeps the tip,
        // whose tap asks for page 1 again.
        if (requestCode == 106 && pageLoader.getPage() > 1) {
            // Example: a failed page 3 steps the loader back to 2 and ends the load, so the next
            // load-more asks for 3 again.
            pageLoader.setPage(pageLoader.getPage() - 1);
            pageLoader.onLoadFinished();
        }
    }

    @Override
    public void onLoad() {
        // Asks for the loader's current page, not pageIndex; the fragment is the callback, so the
        // reply reaches onResponse.
        ServerApi.fetchGamePage106(getActivity(), this,
                pageLoader.getPage(), gameId);
    }

    /**
     * Binds packs to already_packs_item rows; the copy and delete listeners reach back to the
     * fragment through the fragment field.
     */
    class ClaimedPacksAdapter extends BaseAdapter {

        /**
         * Lets the row listeners, which sit outside this class, reach the fragment's state.
         */
        final PacksFragment2 fragment = PacksFragment2.this;

        private BitmapUtils imageLoader = new BitmapUtils(getActivity());

        @Override
        public int getCount() {
            return packs.size();
        }

        @Override
        public Object getItem(int position) {
            return packs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ClaimedPacksViewHolder holder;
            View view = null;
            // A new row inflates the layout and stores its views in a holder set as the tag; a
            // recycled row takes that holder back.
            if (convertView == null) {
                try {
                    holder = new ClaimedPacksViewHolder();
                    view = getActivity().getLayoutInflater().inflate(
                            R.layout.already_packs_item, null);
                    holder.name = (TextView) view.findViewById(R.id.name);
                    holder.useTime = (TextView) view.findViewById(R.id.use_time);
                    holder.cardId = (TextView) view.findViewById(R.id.card_id);
                    holder.copyButton = (TextView) view.findViewById(R.id.btn_copy);
                    holder.moreButton = (TextView) view.findViewById(R.id.more_packs);
                    holder.deleteButton = (TextView) view.findViewById(R.id.delete_packs);
                    holder.cardIdTitle= (TextView) view.findViewById(R.id.card_id_title);
                    holder.icon = (ImageView) view.findViewById(R.id.icon);
                    view.setTag(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                    return view;
                }
            } else {
                view = convertView;
                try {
                    holder = (ClaimedPacksViewHolder) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                    return view;
                }
            }

            // Every field and listener is set on each bind, since a recycled row may have shown
            // another position before.
            try {
                // A new formatter is made per bind; both ends of the validity span are shown as
                // days only.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String formatStart = dateFormat.format(packs.get(position).getStartTime());
                String formatEnd = dateFormat.format(packs.get(position).getEndTime());
                holder.name.setText(packs.get(position).getName());
                holder.useTime.setText("有效期：" + formatStart + "至" + formatEnd);
                // With a serial, the row shows it and the copy button; without one, the row says
                // the pack is reserved and waiting for a number, and the copy button is hidden.
                if (!TextUtils.isEmpty(packs.get(position).getSn())){
                    holder.copyButton.setVisibility(View.VISIBLE);
                    holder.cardIdTitle.setText("卡号：");
                    holder.cardId.setText(packs.get(position).getSn());
                }else{
                    holder.copyButton.setVisibility(View.GONE);
                    holder.cardIdTitle.setText("已成功预定礼包，请等待发号");
                    holder.cardId.setText("");
                }
                imageLoader.display(holder.icon, packs.get(position).getIcon());
                // Reads the card id back from the TextView. When there is no serial, that text is
                // empty.
                String cardId = holder.cardId.getText().toString().trim();

                //copy card id
                holder.copyButton.setOnClickListener(new CopyCardIdListener(this, cardId));

                //delete packs
                holder.deleteButton.setOnClickListener(new DeletePacksListener(this, position));
                // The more button is hidden on every row.
                holder.moreButton.setVisibility(View.GONE);
            } catch (Exception e) {
                // A failure while binding leaves the row partly filled, and the row is still
                // returned.
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Holds a row's views as its tag so recycling skips the lookups.
     */
    class ClaimedPacksViewHolder {
        TextView name;
        TextView cardId;
        TextView copyButton;
        TextView moreButton;
        TextView deleteButton;
        TextView useTime,cardIdTitle;
        ImageView icon;
    }

    /**
     * 结果码为2时刷新已领礼包
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2) {
            // The empty view is hidden and the tip shown before reloading, as on first display.
            noDataView.setVisibility(View.GONE);
            pageLoader.startRefresh();
            pullRefresh.showTip();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
