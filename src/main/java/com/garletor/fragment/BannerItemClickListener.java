/*
 * Opens IndianaActivity for a tapped banner slide, passing the matching entry's nested good as the
 * serializable extra "indiana".
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.garletor.activity.IndianaActivity;
import com.garletor.flycobanner.widget.Banner.base.BaseBanner;

class BannerItemClickListener implements BaseBanner.OnBannerItemClickListener {
	final IndianaBannerFragment owner;

	BannerItemClickListener(IndianaBannerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(int position) {
		 Intent intent = new Intent(owner.getActivity(), IndianaActivity.class);
		 Bundle bundle = new Bundle();
		 // position indexes owner.goods, which holds the entries the slides were built from in the
		 // same order, so slide i maps to entry i.
		 bundle.putSerializable("indiana", owner.goods.get(position).getGood());
		 intent.putExtras(bundle);
		 owner.startActivity(intent);
	}
}
