/*
 * Opens the pack detail screen for a tapped row, passing the fragment's pack at that row position
 * as a serializable extra under the key "packs".
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garletor.activity.GamePacksInfoActivity;

import java.io.Serializable;

class GamePacksItemClickListener implements AdapterView.OnItemClickListener {
    final UncollectedPacksFragment fragment;

    GamePacksItemClickListener(UncollectedPacksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
        Intent i = new Intent(fragment.getActivity(), GamePacksInfoActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs each element of packs to implement Serializable, or the tap throws a
        // ClassCastException. itemPosition indexes packs directly.
        bundle.putSerializable("packs", (Serializable) fragment.packs.get(itemPosition));
        i.putExtras(bundle);
        fragment.startActivity(i);
    }
}
