package com.garletor.fragment;

import android.content.Intent;
import android.view.View;

import com.garletor.activity.ShoppingCartActivity;
import com.garletor.util.IndianaOrderRecorder;

/**
 * Adds the item at a fixed adapter position to the saved order and opens the cart.
 */
class ShoppingCartClickListener implements View.OnClickListener {
	final IndianaFragment.GoodsAdapter adapter;
	private final int position;

	ShoppingCartClickListener(IndianaFragment.GoodsAdapter adapter,int position) {
		this.adapter = adapter;
		this.position=position;
	}

	@Override
	public void onClick(View view) {
		try {		
			// The item is recorded with the fixed value "5".
			IndianaOrderRecorder.saveOrder(adapter.fragment.indianaList.get(position),
					String.valueOf(5));
			Intent intent = new Intent(adapter.fragment.getActivity(),
					ShoppingCartActivity.class);
			adapter.fragment.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
