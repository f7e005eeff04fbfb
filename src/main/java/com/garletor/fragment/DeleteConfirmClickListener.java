/*
 * Positive-button handler of the delete dialog: it records the pack's id in the fragment and sends
 * the delete request for the list's type. It then updates list visibility and closes the dialog.
 * The reply goes to PacksFragment.onResponse, which refreshes from the first page on success.
 */
package com.garletor.fragment;

import android.view.View;

import com.garletor.dialog.MessageDialog;
import com.torlelia.tuiguang.common.ServerApi;

class DeleteConfirmClickListener implements View.OnClickListener {
	final DeletePacksClickListener parent;
	private final int position;
	private final MessageDialog dialog;

	DeleteConfirmClickListener(DeletePacksClickListener parent, int position, MessageDialog dialog) {
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// position is the row index captured when the row was bound, so it indexes packs as it
		// stood then.
		parent.adapter.fragment.deletingId = parent.adapter.fragment.packs.get(position).getId();
		// Flag 1 sends type "ZC" and flag 2 sends "TH"; any other flag sends no request, but the
		// dialog still closes.
		if (parent.adapter.fragment.flag == 1) {
			ServerApi.fetchIdTypePage(parent.adapter.fragment.getActivity(), parent.adapter.fragment,
					parent.adapter.fragment.pageIndex, parent.adapter.fragment.deletingId, "ZC");
		} else if (parent.adapter.fragment.flag == 2) {
			ServerApi.fetchIdTypePage(parent.adapter.fragment.getActivity(), parent.adapter.fragment,
					parent.adapter.fragment.pageIndex, parent.adapter.fragment.deletingId, "TH");
		}
		// This runs right after the request is sent and before any reply, so it reflects packs as
		// it is now.
		if (parent.adapter.fragment.packs.size() > 0) {
			parent.adapter.fragment.listView.setVisibility(View.VISIBLE);
			parent.adapter.fragment.noDataView.setVisibility(View.GONE);
		} else {
			parent.adapter.fragment.showEmptyView();
		}
		dialog.hideDialog();
	}
}
