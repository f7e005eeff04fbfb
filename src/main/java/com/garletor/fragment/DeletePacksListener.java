/*
 * Opens a confirmation dialog for deleting the pack at one row position. Nothing is sent until its
 * positive button runs ConfirmDeletePacksListener.
 */
package com.garletor.fragment;

import android.view.View;

import com.garletor.dialog.MessageDialog;

/**
 * Delete packs Listener
 *
 */
class DeletePacksListener implements android.view.View.OnClickListener {
    final PacksFragment2.ClaimedPacksAdapter adapter;
    private final int position;

    DeletePacksListener(PacksFragment2.ClaimedPacksAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        MessageDialog msgDialog = new MessageDialog(this.adapter.fragment.getActivity());
        msgDialog.setTitle("删除礼包");
        msgDialog.setMessage("确认删除礼包吗?");
        msgDialog.setPositiveText("删除");
        // The confirm listener gets this listener, for its adapter, and the dialog, so it can
        // close it.
        msgDialog.setPositiveListener(new ConfirmDeletePacksListener(this, this.position,
                msgDialog));
        msgDialog.showDialog();
    }
}
