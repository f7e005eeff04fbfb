/*
 * Sends the delete request for the claimed pack at one position after the user confirms, then
 * updates which view is visible and closes the dialog. The row's type, read from the last parsed
 * reply, picks "ZC" or "TH" for the request. The pack id comes from the fragment's packs list. The
 * fragment is the HTTP callback, so the reply arrives in its onResponse.
 */
package com.garletor.fragment;

import android.view.View;

import com.garletor.dialog.MessageDialog;
import com.torlelia.tuiguang.common.ServerApi;

/**
 * Confirm delete dialog's listener
 */
class ConfirmDeletePacksListener implements
        android.view.View.OnClickListener {
    final DeletePacksListener parent;
    private final int position;
    private final MessageDialog dialog;

    ConfirmDeletePacksListener(DeletePacksListener parent, int position,
                               MessageDialog dialog) {
        this.parent = parent;
        this.position = position;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        //确认删除礼包
        String type=parent.adapter.fragment.packsResponse.getData().getList().get(
                position).getType();
        // Only the types "ZC" and "TH" send a request; any other type sends nothing, but the view
        // update and dialog close below still run.
        if("ZC".equals(type)){
            ServerApi.fetchIdTypePage(parent.adapter.fragment.getActivity(), parent.adapter.fragment,
                    parent.adapter.fragment.pageIndex, parent.adapter.fragment.packs.get(position).getId(),
                    "ZC");
        }else if("TH".equals(type)){
            ServerApi.fetchIdTypePage(parent.adapter.fragment.getActivity(), parent.adapter.fragment,
                    parent.adapter.fragment.pageIndex, parent.adapter.fragment.packs.get(position).getId(),
                    "TH");
        }if(parent.adapter.fragment.packs.size()>0){
            parent.adapter.fragment.listView.setVisibility(View.VISIBLE);
            parent.adapter.fragment.noDataView.setVisibility(View.GONE);
        }else{
            parent.adapter.fragment.showEmptyState();
        }
        this.dialog.hideDialog();
    }
}
