/*
 * Opens IndianaActivity for one grid row, passing the Indiana at the captured position as the
 * serializable "indiana" extra. The list is held by reference and read when tapped, so the item
 * sent is whatever sits at that index then. Both goods adapters use it, so the fragment is typed
 * as a plain Fragment.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garletor.activity.IndianaActivity;
import com.garletor.bean.Indiana;

import java.util.List;

class GoodsDetailClickListener implements View.OnClickListener {
	final Fragment fragment;
	private final List<Indiana> goods;
	private final int position;

	GoodsDetailClickListener(Fragment fragment, List<Indiana> goods, int position) {
		this.fragment = fragment;
		this.goods = goods;
		this.position=position;
	}

	@Override
	public void onClick(View view) {
		Intent intent=new Intent(fragment.getActivity(), IndianaActivity.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("indiana", goods.get(position));
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
