/*
 * Leaves the claimed list: finishes the host activity and broadcasts "TAB_PACKS" so a receiver can
 * switch to the packs tab.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.view.View;

/**
 * Go to packs tab
 *
 */
class GoToPacksTabListener implements android.view.View.OnClickListener {
   final PacksFragment2 fragment;

    GoToPacksTabListener(PacksFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
        this.fragment.getActivity().sendBroadcast(new Intent("TAB_PACKS"));
    }
}
