/*
 * Tapping HotFragment's loading tip requests page 1 of the "JX" list again, with the fragment as
 * the callback that receives the response.
 */
package com.garletor.fragment;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class HotLoadingCallback implements TipController.TipListener {
    final HotFragment fragment;

    HotLoadingCallback(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchPagedOrdered140(fragment.getActivity(), fragment, 1, "JX");
    }
}
