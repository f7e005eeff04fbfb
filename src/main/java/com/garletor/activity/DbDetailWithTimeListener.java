/*
 * A row click opens IndianaActivity with the clicked item under the "indiana" extra. Before that,
 * the item is stamped with the activity's current systemTime.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class DbDetailWithTimeListener implements View.OnClickListener {
	final DbRecodeActivity.IndianaAdapter adapter;
	private final int position;

	DbDetailWithTimeListener(DbRecodeActivity.IndianaAdapter indianaAdapter, int position) {
		adapter = indianaAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,
				IndianaActivity.class);
		Bundle bundle = new Bundle();
		// This changes the shared list item itself, before it goes into the bundle. The extra
		// therefore carries the time, and the item in the list keeps it afterwards.
		adapter.activity.indianaList
				.get(position).setSystemTime(adapter.activity.systemTime);
		bundle.putSerializable("indiana",
				(Serializable) adapter.activity.indianaList
						.get(position));
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
	}
}
