/*
 * Delete button handler for a pack row: it builds a confirmation dialog whose positive button
 * passes the same row position to DeleteConfirmClickListener.
 */
package com.garletor.fragment;

import android.view.View;

import com.garletor.dialog.MessageDialog;

class DeletePacksClickListener implements View.OnClickListener {
	final PacksFragment.PacksAdapter adapter;
	private final int position;

	DeletePacksClickListener(PacksFragment.PacksAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		MessageDialog deleteDialog = new MessageDialog(adapter.fragment.getActivity());
		deleteDialog.setTitle("删除礼包");
		deleteDialog.setMessage("确认删除礼包吗?");
		deleteDialog.setPositiveText("删除");
		// The confirm listener gets the dialog itself so it can hide it once the request is sent.
		deleteDialog.setPositiveListener(new DeleteConfirmClickListener(this, position, deleteDialog));
		deleteDialog.showDialog();
	}
}
