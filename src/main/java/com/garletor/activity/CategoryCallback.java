/*
 * Retry handler for the category screen: a tap on the loading tip re-requests the category list,
 * with the activity receiving the result.
 */
package com.garletor.activity;

import com.garletor.loading.TipController;
import com.torlelia.tuiguang.common.ServerApi;

class CategoryCallback implements TipController.TipListener {
    final CategoryActivity activity;

    CategoryCallback(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick() {
        ServerApi.fetchCategoryList(activity.getApplicationContext(), activity);
    }
}
