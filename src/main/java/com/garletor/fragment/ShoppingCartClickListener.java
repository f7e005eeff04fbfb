/*
 * Adds the row's Indiana to the saved order through IndianaOrderRecorder with the fixed value "5",
 * then opens ShoppingCartActivity.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garletor.activity.ShoppingCartActivity;
import com.garletor.util.IndianaOrderRecorder;
import com.garletor.bean.Indiana;

import java.util.List;

class ShoppingCartClickListener implements View.OnClickListener {
	final Fragment fragment;
	private final List<Indiana> goods;
	private final int position;

	ShoppingCartClickListener(Fragment fragment, List<Indiana> goods, int position) {
		this.fragment = fragment;
		this.goods = goods;
		this.position=position;
	}

	@Override
	public void onClick(View view) {
		// Any exception from saving or from starting the activity is printed and swallowed, so a
		// failed save also skips opening the cart.
		try {		
			IndianaOrderRecorder.saveOrder(goods.get(position),
					String.valueOf(5));
			Intent intent = new Intent(fragment.getActivity(),
					ShoppingCartActivity.class);
			fragment.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
