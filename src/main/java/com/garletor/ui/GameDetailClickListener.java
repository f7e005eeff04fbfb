/*
 * Opens GameDetailActivity for one game, putting the game id under "id" and the category under
 * "category" in the intent extras.
 */
package com.garletor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garletor.activity.GameDetailActivity;

public class GameDetailClickListener implements View.OnClickListener {
    private Context context;
    private int gameId;
    private String category;

    public GameDetailClickListener(Context context, int gameId, String category) {
        this.context = context;
        this.gameId = gameId;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        // Fixed flag value applied unchanged; NormalGameDetailClickListener sets the same one.
        intent.setFlags(276824064);
        Bundle b = new Bundle();
        b.putInt("id", gameId);
        b.putString("category", category);
        intent.putExtras(b);
        context.startActivity(intent);
    }
}
