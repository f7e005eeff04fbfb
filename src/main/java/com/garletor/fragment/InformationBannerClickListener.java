/*
 * Opens the article detail screen for a tapped banner slide, copying six fields of the slide at
 * that position in bannerItems into extras. The position lines up with bannerItems because
 * BannerLoadHandler builds the banner's image list in the same order.
 */
package com.garletor.fragment;

import android.content.Intent;

import com.garletor.activity.InformationDetailActivity;
import com.garletor.flycobanner.widget.Banner.base.BaseBanner;

class InformationBannerClickListener implements BaseBanner.OnBannerItemClickListener {
    final InformationFragment fragment;

    InformationBannerClickListener(InformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        Intent i = new Intent(fragment.getActivity(), InformationDetailActivity.class);
        // The extra keys match those used by InformationItemClickListener, so the detail screen
        // reads a banner slide and a list item the same way.
        i.putExtra("changyan_id", fragment.bannerItems.get(position).getChangyan_id());
        i.putExtra("tlink", fragment.bannerItems.get(position).getTlink());
        i.putExtra("title", fragment.bannerItems.get(position).getTitle());
        i.putExtra("content", fragment.bannerItems.get(position).getDescription());
        i.putExtra("imageUrl", fragment.bannerItems.get(position).getThumb2());
        i.putExtra("id", fragment.bannerItems.get(position).getId());
        fragment.startActivity(i);
    }
}
