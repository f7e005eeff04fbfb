/*
 * Opens IndianaActivity for a tapped banner slide. It passes the Good at the same index of the
 * fragment's banners list as the serializable "indiana" extra, and that index lines up because
 * onResponse builds the slides from that list in order.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.garletor.activity.IndianaActivity;
import com.garletor.flycobanner.widget.Banner.base.BaseBanner;

class BannerClickListener2 implements BaseBanner.OnBannerItemClickListener {
	final IndianaFragment fragment;

	BannerClickListener2(IndianaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		Intent intent=new Intent(fragment.getActivity(), IndianaActivity.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("indiana", fragment.banners.get(position).getGood());
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
