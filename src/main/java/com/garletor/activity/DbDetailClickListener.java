/*
 * A row click opens IndianaActivity with the clicked list item under the "indiana" extra. The
 * position is fixed when the listener is built, and the item is read from that index at click
 * time.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class DbDetailClickListener implements View.OnClickListener {
	final DbRecodeActivity.IndianaAdapter adapter;
	private final int position;

	DbDetailClickListener(DbRecodeActivity.IndianaAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,
				IndianaActivity.class);
		Bundle bundle = new Bundle();
		// The cast requires the list item to be Serializable; otherwise the click throws
		// ClassCastException.
		bundle.putSerializable("indiana",
				(Serializable) adapter.activity.indianaList
						.get(position));
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
	}
}
