/*
 * Opens the gift details for a row of PacksFragment's list, looked up by that row's game id.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.view.View;

import com.garletor.activity.GamePacksDetailActivity;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.torlelia.tuiguang.common.ServerApi;

import java.io.Serializable;

class PackItemClickListener implements android.view.View.OnClickListener {
    final PacksFragment.PacksAdapter adapter;
    private final int position;

    PackItemClickListener(PacksFragment.PacksAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        Intent aIntent = new Intent(this.adapter.fragment.getActivity(), GamePacksDetailActivity.class);
        int gameId = this.adapter.fragment.packs.get(this.position).getGameId();
        UserGame g = GameCenter.getInstance().getGameById(gameId);
        // A game held by GameCenter opens GamePacksDetailActivity with its gift list under
        // "giftbag"; otherwise the game's packs are requested with the fragment as callback, and
        // no screen opens here.
        if (g != null) {
            // The cast needs the list from getGamegift to be Serializable at runtime, or it throws
            // ClassCastException.
            aIntent.putExtra("giftbag", (Serializable) g.getGame().getGamegift());
            this.adapter.fragment.startActivity(aIntent);
        } else {
            ServerApi.fetchGamePacks(this.adapter.fragment.getActivity(), this.adapter.fragment,
                    gameId);
        }
    }
}
