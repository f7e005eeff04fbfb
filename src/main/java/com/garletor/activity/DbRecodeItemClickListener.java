/*
 * Opens IndianaActivity for the record at this adapter row, passing the whole item as a
 * Serializable extra under the key indiana.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class DbRecodeItemClickListener implements View.OnClickListener {
    final DbRecodeActivity.IndianaAdapter outer;
    private final int position;

    DbRecodeItemClickListener(DbRecodeActivity.IndianaAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(outer.activity, IndianaActivity.class);
        Bundle bundle = new Bundle();
        // position is fixed at construction, so this relies on indianaList not being reordered or
        // shrunk before the click.
        bundle.putSerializable("indiana", outer.activity.indianaList.get(position));
        intent.putExtras(bundle);
        outer.activity.startActivity(intent);
    }
}
