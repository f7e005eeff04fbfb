/*
 * Retry action for a leaderboard's loading tip: it repeats the request for the type captured when
 * it was built, and the reply goes to the fragment's onResponse.
 */
package com.garletor.fragment;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class PlayRankRetryListener implements TipController.TipListener {
	  final PlayRankFragment fragment;
	  private final int type;
	  PlayRankRetryListener(PlayRankFragment playRankFragment, int type) {
		fragment = playRankFragment;
		this.type=type;
	}
	@Override
   public void onTipClick() {
     ServerApi.fetchByType135(fragment.getActivity(), fragment, type);
   }
}
