/*
 * Positive button of the mobile-data confirmation dialog. It looks up the game by the owner's
 * gameId, enqueues its download on the owner's DownloadManager and stores a status-1 UserGame in
 * the owner's downloadTask. It then calls owner.onReady, reports the download count and closes the
 * owner's dialog.
 */
package com.garletor.ui;

import android.net.Uri;
import android.view.View;

import com.garletor.bean.Game;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.download.DownloadManager;

class ConfirmDownloadListener implements View.OnClickListener {
    final GameDownloadClickListener owner;

    ConfirmDownloadListener(GameDownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // Same request-building steps as the owner's Wi-Fi branch, so a change to either should be
        // mirrored in the other.
        Game g = GameCenter.getInstance().getGameById(owner.gameId).getGame();
        try {
            Uri uri = Uri.parse(g.getDownloadUrl());
            DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(uri);
            request.setTitle(g.getName());
            request.setPackageName(g.getPackageName());
            request.setIconUrl(g.getIcon());
            request.setVisibility(0);
            owner.downloadManager.enqueue(request);
            owner.downloadTask = new UserGame();
            owner.downloadTask.setGame(g);
            owner.downloadTask.setStatus(1);
            owner.onReady();
        } catch (Exception e) {
            // Failures are only logged; the count report and the dismissal below still run.
            e.printStackTrace();
        }

        // Reads the game id from owner.downloadTask, which holds whatever the owner last stored
        // there if the try block stopped early.
        ServerApi.fetchDownloadCount(owner.context, null, owner.downloadTask.getGame().getId(), 1);
        owner.dialog.dismiss();
    }
}
