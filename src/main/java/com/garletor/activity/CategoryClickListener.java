/*
 * Opens CategoryGameActivity for the category at this adapter row, passing that category's id and
 * name as extras.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final CategoryActivity.CategoryAdapter outer;
    private final int position;

    CategoryClickListener(CategoryActivity.CategoryAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(outer.activity, CategoryGameActivity.class);
        // position is fixed when the listener is made, so it must still index the same entry in
        // categories when the click arrives.
        intent.putExtra("categoryID", outer.activity.categories.get(position).getId());
        intent.putExtra("categoryGame", outer.activity.categories.get(position).getName());
        outer.activity.startActivity(intent);
    }
}
