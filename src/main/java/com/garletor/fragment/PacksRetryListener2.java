/*
 * Retry action for the packs tab's loading tip: it requests page 1 whatever page the controller is
 * on, and the reply goes to the fragment's onResponse.
 */
package com.garletor.fragment;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class PacksRetryListener2 implements TipController.TipListener {
  final PacksFragment3 fragment;
  PacksRetryListener2(PacksFragment3 packsFragment) {
	fragment = packsFragment;
}
  @Override
  public void onTipClick() {
    ServerApi.fetchPagedList95(fragment.getActivity(), fragment, 1);
  }
}
