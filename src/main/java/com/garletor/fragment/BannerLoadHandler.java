/*
 * Turns a news-feed response into the banner carousel on the owning fragment. The raw slide
 * objects go into the fragment's bannerItems so that a tap can find them by position. A parallel
 * list of BannerItem image-and-title pairs, built in the same order, feeds the banner widget. With
 * no slides the banner is hidden, and a network failure only shows a retry toast.
 */
package com.garletor.fragment;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garletor.bean.BannerItem;
import com.garletor.bean.MsgInformationData;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

class BannerLoadHandler extends RequestCallBack<String> {
    final InformationFragment fragment;

    BannerLoadHandler(InformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        AppUtils.showToast(fragment.getActivity(), "请检查网络后重试", false);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Dates in the JSON must match this pattern. A parse error, or any other exception from
        // here on, is caught below and only printed.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        try {
            MsgInformationData response = gson.fromJson(responseInfo.result, MsgInformationData.class);

            // bannerlist
            fragment.bannerItems.clear();

            // banner images
            if (response.getSlides() != null && response.getSlides().size() > 0) {
                List<BannerItem> bannerList = new ArrayList<BannerItem>();
                // The fragment now holds the response's own slide list. Its positions match those
                // of bannerList, which is what the banner click listener relies on.
                fragment.bannerItems = response.getSlides();
                for (int i = 0; i < response.getSlides().size(); i++) {
                    BannerItem item = new BannerItem();
                    item.imgUrl = response.getSlides().get(i).getSlide();
                    item.title = response.getSlides().get(i).getTitle();
                    bannerList.add(item);
                }

                fragment.banner.setVisibility(View.VISIBLE);
                fragment.banner.setSource(bannerList).setDelay(2L).startScroll();
            } else {
                // Hidden rather than cleared, so the view takes no space when there are no slides.
                fragment.banner.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
