/*
 * Opens GameDetailActivity for the game captured when the listener was made, passing only its id
 * in a bundle under the key id.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garletor.bean.Game;

class GameClickListener implements View.OnClickListener {
    final CategoryActivity activity;
    private final Game game;

    GameClickListener(CategoryActivity activity, Game game) {
        this.activity = activity;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GameDetailActivity.class);
        //设置启动活动属性
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Bundle bundle = new Bundle();
        bundle.putInt("id", game.getId());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
