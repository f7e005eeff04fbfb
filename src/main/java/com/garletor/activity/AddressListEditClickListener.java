/*
 * Opens EditAddressActivity for one row of the address list. It passes that row's address as a
 * serialized "address" extra and sets TYPE to EDIT.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class AddressListEditClickListener implements View.OnClickListener
{
	/**
	 * Row index fixed when the listener is built. The address is fetched from the activity's
	 * addresses list only at click time, so it reflects the list's contents at that moment.
	 */
	private final int position;
	final AddressListActivity.AddressAdapter addressList;

	AddressListEditClickListener(AddressListActivity.AddressAdapter addressList,
			int position)
	{
		this.addressList = addressList;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(addressList.activity, EditAddressActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("address",
				(Serializable) addressList.activity.addresses.get(position));
		intent.putExtras(bundle);
		intent.putExtra("TYPE", "EDIT");
		addressList.activity.startActivity(intent);
	}
}
