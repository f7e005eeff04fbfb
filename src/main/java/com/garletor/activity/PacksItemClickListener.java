/*
 * List item handler that opens GamePacksInfoActivity for the tapped entry of
 * PacksDetailActivity.packs.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class PacksItemClickListener implements AdapterView.OnItemClickListener {
    PacksItemClickListener(PacksDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, GamePacksInfoActivity.class);
        Bundle bundle = new Bundle();
        // The entry is cast to Serializable and passed under "packs", so an entry that does not
        // implement it throws ClassCastException here.
        bundle.putSerializable("packs", (Serializable) activity.packs.get(position));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    final PacksDetailActivity activity;
}
