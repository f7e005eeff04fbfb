/*
 * Retry handler for a category's game list: a tap on the loading tip re-requests games for the
 * activity's categoryId at the page that gameList currently reports.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class CategoryGameCallback implements TipController.TipListener {
    final CategoryGameActivity activity;

    CategoryGameCallback(CategoryGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchCategoryGames(activity.getApplicationContext(), activity, activity.categoryId,
                activity.gameList.getPage());
    }
}
