/*
 * Starts a game download when clicked. onClick requires a login only when
 * DownloadConfig.loginRequiredFlag is non-empty, and startDownload then acts only when GameCenter
 * reports status 0 or 10 for the game. With no active network it shows an error dialog. On mobile
 * data without Wi-Fi it shows a confirmation dialog whose OK runs ConfirmDownloadListener, and
 * with Wi-Fi connected or connecting it enqueues the download at once. The package-private fields
 * are shared with those helper listeners, and onReady is called after each successful enqueue.
 */
package com.garletor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garletor.activity.BenLoginActivity;
import com.garletor.app.MyApp;
import com.garletor.bean.Game;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.download.DownloadConfig;
import com.torlelia.tuiguang.common.download.DownloadManager;
import com.torlelia.tuiguang.common.util.AppUtils;

public class GameDownloadClickListener extends NoOpClickListener {
    /**
     * Used for preferences, system services, dialogs and activity starts, and also read by
     * ConfirmDownloadListener.
     */
    Context context;
    /**
     * First holds GameCenter's entry for gameId, then is replaced by a new status-1 UserGame once
     * a download is enqueued.
     */
    UserGame downloadTask;
    int gameId;
    DownloadManager downloadManager;
    /**
     * Assigned only in showWifiDialog; startDownload attaches the confirm listener right after
     * calling it.
     */
    private TextView okButton;
    /**
     * The mobile-data confirmation dialog, closed by ConfirmDownloadListener and
     * DismissWifiDialogListener.
     */
    AlertDialog dialog;

    public GameDownloadClickListener(Context context, int gameId, DownloadManager downloadManager) {
        this.context = context;
        this.gameId = gameId;
        this.downloadManager = downloadManager;
    }

    /**
     * Empty hook called after a download is enqueued, here or in ConfirmDownloadListener.
     */
    public void onReady() {

    }

    @Override
    public void onClick(View view) {
        // Read from the "isLoginApp" preference, with false when it is absent.
        boolean isLogin = InfoPrefs.getBoolean(context, "isLoginApp", false);
        // An empty flag means no login requirement, so the download starts whatever the login
        // state is.
        if (!TextUtils.isEmpty(DownloadConfig.loginRequiredFlag)) {
            if (isLogin) {
                startDownload();
            } else {
                AppUtils.showToast(context, "请先登录", false);
                // The download is not started here; the user must click again after logging in.
                context.startActivity(new Intent(context, BenLoginActivity.class));
            }
        } else {
            startDownload();
        }

    }

    public void startDownload() {
        downloadTask = GameCenter.getInstance().getGameById(this.gameId);
        // Any other status makes the click do nothing.
        if (downloadTask.getStatus() == 0 || downloadTask.getStatus() == 10) {


            ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 检查网络连接，如果无网络可用，就不需要进行连网操作等
            NetworkInfo info = cwjManager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network at all.
            if (info == null || !info.isAvailable()) {
                showNetworkErrorDialog();
            } else {

                try {
                    Game g;
                    NetworkInfo.State mobileState = getMobileNetworkState(cwjManager);
                    NetworkInfo.State wifiState = getWifiNetworkState(cwjManager);

                    // A null wifiState passes the Wi-Fi conditions, so mobile alone is enough for
                    // this branch. Because this branch also requires Wi-Fi to be neither connected
                    // nor connecting, at most one of the two branches below acts.
                    if (mobileState != null
                            && wifiState != NetworkInfo.State.CONNECTED && wifiState != NetworkInfo.State.CONNECTING
                            && (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING)) {
                        // mobile network connected
                        showWifiDialog();
                        // Must follow showWifiDialog, because that is where okButton is assigned.
                        okButton.setOnClickListener(new ConfirmDownloadListener(this));

                    }

                    // Wifi takes precedence when mobile and wifi states are connected or
                    // connecting at the same time.
                    if (wifiState != null
                            && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                        // wifi network connected
                        g = GameCenter.getInstance().getGameById(this.gameId).getGame();

                        try {
                            Uri uri = Uri.parse(g.getDownloadUrl());
                            DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(uri);
                            request.setTitle(g.getName());
                            request.setPackageName(g.getPackageName());
                            request.setIconUrl(g.getIcon());
                            request.setVisibility(0);
                            downloadManager.enqueue(request);
                            // A fresh UserGame replaces the GameCenter entry in downloadTask; the
                            // GameCenter entry itself is not changed here.
                            downloadTask = new UserGame();
                            downloadTask.setGame(g);
                            downloadTask.setStatus(1);
                            onReady();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Placed after the inner try, so it also runs when enqueueing throws,
                        // reading whatever downloadTask then holds.
                        ServerApi.fetchDownloadCount(context, null, downloadTask.getGame().getId(), 1);


                    }
                } catch (Exception e) {
                    // Any exception from the state lookups, the dialog setup or the count report
                    // ends here with a toast.
                    e.printStackTrace();
                    AppUtils.showToast(context, "无法获得网络权限", false);
                }

            }
        }
    }


    /**
     * The dialog is shown before its content view is set, and its views are looked up only once
     * that layout is in place.
     */
    private void showNetworkErrorDialog() {
        AppUtils.showToast(context, "网络异常", false);
        AlertDialog loginDialog = new AlertDialog.Builder(context).create();

        loginDialog.show();
        loginDialog.getWindow().setContentView(R.layout.dialog_ok_cancel);
        loginDialog.setCancelable(true);
        loginDialog.setCanceledOnTouchOutside(true);

        TextView title = (TextView) loginDialog.findViewById(R.id.dialog_title);
        TextView content = (TextView) loginDialog.findViewById(R.id.dialog_content);
        // The variable cancel holds the dialog_ok view and ok holds dialog_cancel; below, cancel
        // becomes the settings button and ok the dismiss button.
        TextView cancel = (TextView) loginDialog.findViewById(R.id.dialog_ok);
        TextView ok = (TextView) loginDialog.findViewById(R.id.dialog_cancel);

        title.setText("设置网络");
        content.setText("当前网络异常，是否设置网络");
        cancel.setText("设置");
        ok.setText("取消");
        // Receives both this listener and the dialog it belongs to.
        cancel.setOnClickListener(new NetworkSettingsListener(this, loginDialog));


        ok.setOnClickListener(new DismissDialogListener(this, loginDialog));
    }


    /**
     * Assigns the dialog and okButton fields and sets MyApp.dialogShowing. Only the cancel button
     * gets a listener here, while the OK listener is attached by the caller.
     */
    private void showWifiDialog() {
        dialog = new AlertDialog.Builder(context).create();

        dialog.show();

        MyApp.dialogShowing = true;

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_ok_cancel);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
        okButton = (TextView) dialog.findViewById(R.id.dialog_ok);
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);

        title.setText("确认下载");
        content.setText("确认在非WIFI环境下下载?");
        cancel.setOnClickListener(new DismissWifiDialogListener(this));
    }

    /**
     * Returns null when getNetworkInfo yields null or anything throws, because the exception is
     * swallowed; startDownload treats null as no mobile network.
     */
    private NetworkInfo.State getMobileNetworkState(ConnectivityManager cwjManager) {
        NetworkInfo.State mobileState = null;

        try {
            NetworkInfo mobileInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            mobileState = mobileInfo.getState();
        } catch (Exception e) {
        }
        return mobileState;

    }

    /**
     * Returns null on the same failures as the mobile lookup; startDownload then skips the Wi-Fi
     * branch.
     */
    private NetworkInfo.State getWifiNetworkState(ConnectivityManager cwjManager) {
        NetworkInfo.State wifiState = null;
        try {
            NetworkInfo wifiInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wifiState = wifiInfo.getState();
        } catch (Exception e) {
        }
        return wifiState;


    }
}
