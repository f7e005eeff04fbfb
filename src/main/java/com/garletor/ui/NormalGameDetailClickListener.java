/*
 * Opens NormalGameDetailActivity for one game, putting the game id under "id" and the category
 * under "category" in the intent extras.
 */
package com.garletor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garletor.activity.NormalGameDetailActivity;

public class NormalGameDetailClickListener implements View.OnClickListener {
    private Context context;
    private int gameId;
    private String category;

    public NormalGameDetailClickListener(Context context, int gameId, String category) {
        this.context = context;
        this.gameId = gameId;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, NormalGameDetailActivity.class);
        // Same fixed flag value as GameDetailClickListener.
        intent.setFlags(276824064);
        Bundle b = new Bundle();
        b.putInt("id", gameId);
        b.putString("category", category);
        intent.putExtras(b);
        context.startActivity(intent);
    }
}
