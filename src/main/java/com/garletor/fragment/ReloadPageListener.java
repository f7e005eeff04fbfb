/*
 * Tapping InformationFragment's loading tip calls the fragment's loadMore and then loadPage, each
 * with page 1.
 */
package com.garletor.fragment;

import com.garletor.loading.TipController;

class ReloadPageListener implements TipController.TipListener {
    final InformationFragment fragment;

    ReloadPageListener(InformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipClick() {
        fragment.loadMore(1);
        fragment.loadPage(1);
    }
}
