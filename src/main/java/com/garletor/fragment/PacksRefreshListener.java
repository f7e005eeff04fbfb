/*
 * Tapping the refresh tip requests claimed packs for the fragment's game at its last loaded
 * pageIndex, with the fragment as the callback.
 */
package com.garletor.fragment;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

/**
 * Gift pack list refresh listener
 *
 */
class PacksRefreshListener implements TipController.TipListener{

    final PacksFragment2 fragment;

    PacksRefreshListener(PacksFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchGamePage106(this.fragment.getActivity(), this.fragment,
                this.fragment.pageIndex,fragment.gameId);
    }

}
