/*
 * Opens the pack detail screen for a tapped banner slide, passing only the game id.
 */
package com.garletor.fragment;

import android.content.Intent;

import com.garletor.activity.PacksDetailActivity;
import com.garletor.flycobanner.widget.Banner.base.BaseBanner;

class PacksBannerClickListener implements BaseBanner.OnBannerItemClickListener {
  final PacksFragment3 fragment;
  
  PacksBannerClickListener(PacksFragment3 packsFragment) {
	fragment = packsFragment;
}
  @Override
  public void onItemClick(int position) {
	  Intent intent=new Intent(fragment.getActivity(), PacksDetailActivity.class);
	  // The slide position indexes slideAds' list directly, because onResponse builds the banner
	  // items from that list in the same order.
	  intent.putExtra("gameId",fragment.slideAds.getData().getList().get(position).getGameId());
	  fragment.startActivity(intent);
  }
}
