/*
 * Click handler on the category screen that opens RankingActivity with a plain intent carrying no
 * extras.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

class RankingClickListener implements View.OnClickListener {
    final CategoryActivity activity;

    RankingClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RankingActivity.class);
        activity.startActivity(intent);
    }
}
