/*
 * Posted to the UI thread so the claimed-packs adapter redraws after its list changes.
 */
package com.garletor.fragment;

/**
 * 刷新已领取的礼包记录
 *
 */
class AdapterRefreshTask2 implements Runnable {

    final PacksFragment2 fragment;

    AdapterRefreshTask2(PacksFragment2 fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.adapter.notifyDataSetChanged();
    }
}
