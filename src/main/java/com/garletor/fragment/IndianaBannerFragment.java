/*
 * Builds a screen with a DragTopLayout holding an image banner above tabbed pages, and fills the
 * banner from a server reply. initViews registers for EventBus events, sets up the tabs and starts
 * request 148, whose JSON reply onResponse parses into banner slides. The same entries stay in
 * goods so BannerItemClickListener can look them up by position. Boolean events posted on the bus
 * switch the drag layout's touch mode. An empty or failed reply hides the banner, and a network
 * error or any other request id shows a toast.
 */
package com.garletor.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garletor.bean.BannerItem;
import com.garletor.bean.Good;
import com.garletor.bean.MsgDbBanner;
import com.garletor.flycobanner.SimpleImageBanner;
import com.garletor.pagerUtils.PageItem;
import com.garletor.pagerUtils.Pages;
import com.garletor.pagerUtils.PagesAdapter;
import com.garletor.pagerUtils.SmartTabLayout;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class IndianaBannerFragment extends Fragment implements HttpCallbacks.HttpCallback {

    private SimpleImageBanner banner;
    /**
     * Entries from the last successful banner reply, in slide order; package-private so
     * BannerItemClickListener can map a tapped position to its good.
     */
    List<Good> goods = new ArrayList<>();
    private DragTopLayout dragLayout;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_indiana, null);
        initViews(mRoot);
        return mRoot;
    }

    private void initViews(View mRoot) {
        // Registration here is paired with unregister in onDestroyView, so each created view
        // registers once and a recreated view can register again.
        EventBus.getDefault().register(this);

        ImageView headView = (ImageView) mRoot.findViewById(R.id.head);
        // The head image takes part in layout only on API 19 and above; on older releases it is
        // GONE, so it takes no space rather than just being invisible.
        if (Build.VERSION.SDK_INT >= 19) {
            headView.setVisibility(View.VISIBLE);
        } else {
            headView.setVisibility(View.GONE);
        }

        dragLayout = (DragTopLayout) mRoot.findViewById(R.id.main_view);
        dragLayout.setOverDrag(false);

        ViewGroup v1 = (ViewGroup) mRoot.findViewById(R.id.tab);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        v1.addView(inflater.inflate(R.layout.goods_tab_text, v1, false));

        ViewPager viewPager = (ViewPager) mRoot.findViewById(R.id.viewpager);
        SmartTabLayout viewPagerTab = (SmartTabLayout) mRoot.findViewById(R.id.viewpagertab);

        banner = (SimpleImageBanner) mRoot.findViewById(R.id.sib_simple_usage);

        Pages pages = new Pages(getActivity());
        Bundle bundle;
        // Page kind is chosen by comparing each resolved title text with fixed literals: the first
        // three get IndianaListFragment with a type argument of RQ, NEW or JD, the fourth gets
        // HotFragment, and a title whose text matches none adds no page.
        for (int title : getTabTitles()) {
            String tilteText = getString(title);
            if (tilteText.equals("人气")) {
                bundle = new Bundle();
                bundle.putString("type", "RQ");
                pages.add(PageItem.of(tilteText, IndianaListFragment.class, bundle));
            } else if (tilteText.equals("最新")) {
                bundle = new Bundle();
                bundle.putString("type", "NEW");
                pages.add(PageItem.of(tilteText, IndianaListFragment.class, bundle));
            } else if (tilteText.equals("进度")) {
                bundle = new Bundle();
                bundle.putString("type", "JD");
                pages.add(PageItem.of(tilteText, IndianaListFragment.class, bundle));
            } else {
                if (tilteText.equals("即将揭晓")) {
                    pages.add(PageItem.of(tilteText, HotFragment.class));
                }
            }
        }

        viewPager.setAdapter(new PagesAdapter(getChildFragmentManager(), pages));
        viewPagerTab.setViewPager(viewPager);

        // The listener reads goods at click time, so it always sees the list stored by the latest
        // successful reply.
        banner.setOnItemClickListener(new BannerItemClickListener(this));

        // First banner fetch; the reply comes back to onResponse or onError with id 148, with this
        // fragment as the callback.
        ServerApi.fetchUser148(getActivity(), this);
    }

    /**
     * Tab order here is the order the pages are added in initViews.
     */
    public static int[] getTabTitles() {
        return new int[]{R.string.hot, R.string.new_goods, R.string.process, R.string.will};
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.goods.size() < 0) {
            ServerApi.fetchUser148(getActivity(), this);
        }
    }

    /**
     * EventBus delivers posted Boolean events here while the fragment is registered; the value
     * goes straight to the drag layout's setTouchMode.
     */
    public void onEvent(Boolean bl) {
        dragLayout.setTouchMode(bl);
    }


    public void onResponse(int requestId, Object result, boolean isFromCache) {
        if (requestId == 148) {
            JSONObject resData = (JSONObject) result;
            // Date fields in the JSON are parsed with this pattern when mapped into MsgDbBanner.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            MsgDbBanner recoredResult = gson.fromJson(resData.toString(), MsgDbBanner.class);
            // A failed reply, missing data or an empty list hides the banner and leaves goods as
            // it was.
            if (!recoredResult.isSucceed() || recoredResult.getData() == null || recoredResult.getData().getList().size() <= 0) {
                this.banner.setVisibility(View.GONE);
                return;
            }

            List<BannerItem> localBannerItemList = new ArrayList();
            // goods is replaced, not appended, so slide positions match indexes in this list; each
            // slide takes the entry's image URL and its good's name as title.
            this.goods = recoredResult.getData().getList();
            for (int index = 0; index < this.goods.size(); index++) {
                BannerItem item = new BannerItem();
                item.imgUrl = recoredResult.getData().getList().get(index).getImageUrl();
                item.title = (recoredResult.getData().getList().get(index).getGood().getName());
                localBannerItemList.add(item);
            }

            banner.setVisibility(View.VISIBLE);
            // Source, then delay, then start: setSource returns the banner so the calls chain, and
            // scrolling begins only after the slides are set.
            banner.setSource(localBannerItemList).setDelay(2L).startScroll();
            return;
        }

        // Any request id other than 148 falls through to the same toast that onError shows.
        AppUtils.showToast(getActivity(), "请检查网络后重试", false);
    }

    public void onError(int requestId, int errorCode) {
        AppUtils.showToast(getActivity(), "请检查网络后重试", false);
    }


    /**
     * Unregistering here stops Boolean events from reaching onEvent after the drag layout's view
     * is gone.
     */
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        banner.stopNestedScroll();
    }

}
