/*
 * Drives one download button, and optionally its row view, from a UserGame's status: refresh maps
 * the status code to a show method, and each show method sets the button text, colours and click
 * listener. bind must come before refresh or any show method, which return at once while item is
 * null. Network checks pause or resume the shared download manager and may open an OK/cancel
 * dialog. The wifi confirmation dialog and its OK button are kept in fields so the listener
 * classes in this package can dismiss it or resume after confirmation.
 */
package com.torlelia.tuiguang.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garletor.activity.BenLoginActivity;
import com.garletor.app.MyApp;
import com.garletor.download.UserGame;
import com.garletor.ui.GameDownloadClickListener;
import com.garletor.ui.LaunchAppClickListener;
import com.garletor.ui.NoOpClickListener;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.download.DownloadConfig;
import com.torlelia.tuiguang.common.download.DownloadInfo;
import com.torlelia.tuiguang.common.util.AppUtils;

import java.io.File;

public class DownloadButtonController {

  private TextView button;

  /**
   * When true, show methods also recolour statusText and the downloading state gets a different
   * background, so statusText must then be non-null.
   */
  private boolean primary;

  /**
   * Taken from the button; package-visible so the listener classes here can reach it.
   */
  Context context;

  /**
   * Set by bind; ConfirmWifiDownloadListener reads it to resume with its downloaded size.
   */
  UserGame item;

  private View convertView;

  private TextView statusText;
  
  private boolean networkErrorShown = false;

  private GameDownloadClickListener downloadListener;

  /**
   * Holds the last wifi confirmation dialog so package listeners can dismiss it; the network error
   * dialog is not stored here.
   */
  AlertDialog dialog;

  /**
   * OK button of the last wifi dialog; callers set its listener right after showWifiConfirmDialog
   * assigns it.
   */
  private TextView confirmButton;

  /**
   * Reads the context from the button, so button must not be null here.
   */
  public DownloadButtonController(View convertView, TextView button, boolean primary, TextView statusText) {
    this.context = button.getContext();
    this.button = button;
    this.primary = primary;
    this.convertView = convertView;
    this.statusText = statusText;
  }

  /**
   * Only stores the references; call refresh afterwards to redraw.
   */
  public void bind(UserGame item, GameDownloadClickListener downloadListener) {
    this.item = item;
    this.downloadListener = downloadListener;
  }

  public void refresh() {
    if (item == null || button == null || context == null) {
      return;
    }

    // Example mapping: 0 shows download, 2 continue, 9 install, 10 update, 11 launch; 1 shows
    // continue only when its DownloadInfo status is 193 or 195, and otherwise leaves the button as
    // it was.
    int status = item.getStatus();
    
    switch (status) {
    case 0:
      showDownloadButton();
      break;

    case 1:
      if (item.getDownloadInfo() != null
          && (item.getDownloadInfo().status == 193 
            || item.getDownloadInfo().status == 195)) {
        showContinueButton();
      }
      break;

    case 2:
      showContinueButton();
      break;

    case 9:
      showDownloadedButton();
      break;

    case 10:
      showUpdateButton();
      break;

    case 11:
      showInstalledButton();
      break;
      
    default :
      // Any other status, such as 3, takes the network check that shows the downloading state.
      showNetworkAwareState(); 
      
    }

  }

  public void showDownloadButton() {
    if (item == null || button == null || context == null) {
      return;
    }

    button.setText(context.getString(R.string.operator_download));
    button.setTextColor(context.getResources().getColor(R.color.white));
    // With a row view the whole row takes the click and the button's own listener is left as it
    // was; every show method makes the same choice.
    if (convertView != null) {
      convertView.setOnClickListener(new DownloadClickListener(context, item.getGame().getId(), downloadListener));
    } else {
      button.setOnClickListener(new DownloadClickListener(context, item.getGame().getId(), downloadListener));
    }
    // Both branches use the same background; primary differs only by also colouring statusText.
    if (primary) {
      button.setBackgroundResource(R.drawable.btn_login_submit_selector);
      statusText.setTextColor(context.getResources().getColor(R.color.main_color));
    } else {
      button.setBackgroundResource(R.drawable.btn_login_submit_selector);
    }
  }

  public void showUpdateButton() {
    if (item == null || button == null || context == null) {
      return;
    }

    button.setText(context.getString(R.string.operation_update));
    button.setTextColor(context.getResources().getColor(R.color.white));
    // Writes status 10 back into the item so later refresh calls keep choosing this button.
    item.setStatus(10);
    if (convertView != null) {
      convertView.setOnClickListener(new DownloadClickListener(context, item.getGame().getId(), downloadListener));
    } else {
      button.setOnClickListener(new DownloadClickListener(context, item.getGame().getId(), downloadListener));
    }
    if (primary) {
      button.setBackgroundResource(R.drawable.btn_login_submit_selector);
      statusText.setTextColor(context.getResources().getColor(R.color.main_color));
    } else {
      button.setBackgroundResource(R.drawable.btn_login_submit_selector);
    }
  }

  public void showInstalledButton() {
    if (item == null || button == null || context == null) {
      return;
    }

    button.setText(context.getString(R.string.download_status_installed));
    button.setTextColor(context.getResources().getColor(R.color.white));
    if (convertView != null) {
      // Launches the installed app by its package name instead of downloading.
      convertView.setOnClickListener(new LaunchAppClickListener(context, item.getGame().getPackageName()));
    } else {
      button.setOnClickListener(new LaunchAppClickListener(context, item.getGame().getPackageName()));
    }
    if (primary) {
      button.setBackgroundResource(R.drawable.btn_login_submit_selector);
      statusText.setTextColor(context.getResources().getColor(R.color.main_color));
    } else {
      button.setBackgroundResource(R.drawable.btn_login_submit_selector);
    }
  }

  public void showDownloadedButton() {
    if (item == null || button == null || context == null) {
      return;
    }

    button.setText(context.getString(R.string.download_status_downloaded));
    button.setTextColor(context.getResources().getColor(R.color.white));
    if (convertView != null) {
      // The install listener reads the file path when clicked, not now.
      convertView.setOnClickListener(new ApkInstallClickListener(item, context));
    } else {
      button.setOnClickListener(new ApkInstallClickListener(item, context));
    }
    if (primary) {
      button.setBackgroundResource(R.drawable.btn_login_submit_selector);
      statusText.setTextColor(context.getResources().getColor(R.color.main_color));
    } else {
      button.setBackgroundResource(R.drawable.btn_login_submit_selector);
    }
  }

  /**
   * Without an available network it pauses the download and shows the error dialog; otherwise it
   * shows the downloading look for mobile or wifi, pausing and asking first on mobile.
   */
  public void showNetworkAwareState() {
    if (item == null || button == null || context == null) {
      return;
    }

    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable()) {
      ImageLoader.getInstance(context).getDownloadManager().pauseDownload(item.getDownloadedSize());
      if(!networkErrorShown) {
      showNetworkErrorDialog();
      }
      return;
    }

    // Either state is null when the device lacks that network type or the lookup throws, and null
    // matches neither branch below.
    NetworkInfo.State mobileState = getMobileState(connectivityManager);
    NetworkInfo.State wifiState = getWifiState(connectivityManager);

    // if mobile netwrok is connected
    if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
      button.setText(context.getString(R.string.download_status_downloading));
      if (convertView != null) {
        convertView.setOnClickListener(new PauseClickListener(item, context));
      } else {
        button.setOnClickListener(new PauseClickListener(item, context));
      }
      if (primary) {
        button.setBackgroundResource(R.drawable.recommend_pause_selector);
        this.statusText.setTextColor(context.getResources().getColor(R.color.gray_font_text));
        button.setTextColor(context.getResources().getColor(R.color.white));
      } else {
        button.setBackgroundResource(R.drawable.btn_round_background_disabled);
        button.setTextColor(context.getResources().getColor(R.color.gray_font_text));
      }

      // showWifiConfirmDialog sets this flag, so while it is true repeated refreshes neither pause
      // again nor stack dialogs; the button look above is still applied.
      if (MyApp.dialogShowing) {
        return;
      }
      // Paused before asking; confirming resumes through ConfirmWifiDownloadListener, while cancel
      // only closes the dialog and leaves the download paused.
      ImageLoader.getInstance(context).getDownloadManager().pauseDownload(item.getDownloadedSize());
      showWifiConfirmDialog();
      // Must follow showWifiConfirmDialog, which assigns confirmButton.
      confirmButton.setOnClickListener(new ConfirmWifiDownloadListener(this));
    }

    // when wifi is connected
    if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
      button.setText(context.getString(R.string.download_status_downloading));
      if (convertView != null) {
        convertView.setOnClickListener(new PauseClickListener(item, context));
      } else {
        button.setOnClickListener(new PauseClickListener(item, context));
      }
      if (primary) {
        button.setBackgroundResource(R.drawable.recommend_pause_selector);
        this.statusText.setTextColor(context.getResources().getColor(R.color.gray_font_text));
        button.setTextColor(context.getResources().getColor(R.color.white));
      } else {
        button.setBackgroundResource(R.drawable.btn_round_background_disabled);
        button.setTextColor(context.getResources().getColor(R.color.gray_font_text));
      }
    }
  }

  public void showContinueButton() {
    if (item == null || button == null || context == null) {
      return;
    }

    button.setText(context.getString(R.string.operation_continue));
    button.setTextColor(context.getResources().getColor(R.color.white));
    if (convertView != null) {
      convertView.setOnClickListener(new ContinueClickListener(item, context));
    } else {
      button.setOnClickListener(new ContinueClickListener(item, context));
    }
    if (primary) {
      button.setBackgroundResource(R.drawable.btn_login_submit_selector);
      statusText.setTextColor(context.getResources().getColor(R.color.main_color));
    } else {
      button.setBackgroundResource(R.drawable.btn_login_submit_selector);
    }
  }

  /**
   * Sets colours only; text and click listener stay as they were.
   */
  public void showInactiveState() {
    if (item == null || button == null || context == null) {
      return;
    }

    button.setTextColor(context.getResources().getColor(R.color.white));
    if (primary) {
      button.setBackgroundResource(R.drawable.btn_login_submit_selector);
      statusText.setTextColor(context.getResources().getColor(R.color.main_color));
    } else {
      button.setBackgroundResource(R.drawable.btn_login_submit_selector);
    }
  }

  /**
   * Download listener backed by the shared download manager that adds a login gate and forwards
   * clicks and ready callbacks to the optional listener given to bind.
   */
  private class DownloadClickListener extends GameDownloadClickListener {

    private GameDownloadClickListener listener;

    public DownloadClickListener(Context context, int gameId, GameDownloadClickListener listener) {
      super(context, gameId, ImageLoader.getInstance(DownloadButtonController.this.context).getDownloadManager());
      this.listener = listener;
    }

    @Override
    public void onClick(View view) {
      // Reads the saved login flag; it matters only when the flag below is non-empty.
      boolean isLogin = InfoPrefs.getBoolean(DownloadButtonController.this.context, "isLoginApp", false);
      // A login check applies only while DownloadConfig.loginRequiredFlag is set; otherwise the
      // click proceeds without one.
      if (TextUtils.isEmpty(DownloadConfig.loginRequiredFlag)) {
        handleClick(view);
      } else {
        if (isLogin) {
          handleClick(view);
        } else {
          // Not logged in: shows a toast and opens the login screen instead of downloading.
          AppUtils.showToast(DownloadButtonController.this.context, "请先登录", false);
          DownloadButtonController.this.context.startActivity(new Intent(DownloadButtonController.this.context, BenLoginActivity.class));
        }
      }
    }

    @Override
    public void onReady() {
      if (listener != null) {
        listener.onReady();
      }
    }

    public void handleClick(View view) {
      Log.e("相应下载事件", "相应下载事件");
      if (DownloadButtonController.this.context == null) {
        return;
      }
      // Base class handling runs first, then the bound listener gets the same view.
      super.onClick(view);
      if (listener != null) {
        listener.onClick(view);
      }
    }
  }

  /**
   * Installs the APK from the file path in the task's DownloadInfo; with no DownloadInfo it only
   * shows a toast.
   */
  private class ApkInstallClickListener implements View.OnClickListener {
    private UserGame task;
    private Context context;

    public ApkInstallClickListener(UserGame task, Context context) {
      this.task = task;
      this.context = context;
    }

    @Override
    public void onClick(View view) {
      if (task == null || context == null) {
        return;
      }
      DownloadInfo downloadInfo = task.getDownloadInfo();
      if (downloadInfo == null) {
        AppUtils.showToast(context, "安装文件不存在", false);
        return;
      }

      AppUtils.installApk(context, new File(downloadInfo.filePath));
    }
  }

  /**
   * Pauses through the download manager with the task's downloaded size; it does not redraw the
   * button, which waits for the next refresh.
   */
  private class PauseClickListener implements View.OnClickListener {
    private UserGame task;
    private Context context;

    public PauseClickListener(UserGame task, Context context) {
      this.task = task;
      this.context = context;
    }

    @Override
    public void onClick(View view) {
      Log.e(" PauseOnClickListener", "响应暂停事件");
      if (task == null || context == null) {
        return;
      }
      ImageLoader.getInstance(context).getDownloadManager().pauseDownload(task.getDownloadedSize());
    }
  }

  /**
   * Fields are package-visible so ResumeDownloadListener can resume the same task with the same
   * context.
   */
  class ContinueClickListener extends NoOpClickListener {
    UserGame task;
    Context context;

    public ContinueClickListener(UserGame task, Context context) {
      this.task = task;
      this.context = context;
    }

    // gives listeners in this package access to the enclosing controller
    DownloadButtonController getController() {
      return DownloadButtonController.this;
    }

    @Override
    public void onClick(View view) {
      Log.e(" 响应继续事件", task.toString());
      if (task == null || context == null) {
        return;
      }

      ConnectivityManager connectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      // Unlike showNetworkAwareState, no pause is issued here before the error dialog.
      if (connectivityManager.getActiveNetworkInfo() == null
          || !connectivityManager.getActiveNetworkInfo().isAvailable()) {
        showNetworkErrorDialog();
        return;
      }

      NetworkInfo.State mobileState = getMobileState(connectivityManager);
      NetworkInfo.State wifiState = getWifiState(connectivityManager);

      // if mobile netwrok is connected
      if (wifiState != NetworkInfo.State.CONNECTED && wifiState != NetworkInfo.State.CONNECTING
          && (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING)) {
        showWifiConfirmDialog();
        confirmButton.setOnClickListener(new ResumeDownloadListener(this));
      }

      // when wifi is connected
      if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
        // Wifi resumes at once, even if mobile is also connected.
        ImageLoader.getInstance(context).getDownloadManager().resumeDownload(task.getDownloadedSize());
      }
    }
  }

  /**
   * Builds a fresh dialog each time, held only locally; its cancel button therefore uses
   * DismissDialogListener, which keeps its own reference instead of the dialog field.
   */
  private void showNetworkErrorDialog() {
    AppUtils.showToast(context, "网络异常", false);
     AlertDialog dialog = new AlertDialog.Builder(context).create();
     dialog.show();
     // The layout is set after show because AlertDialog installs its own content when first shown
     // and would replace one set earlier.
     dialog.getWindow().setContentView(R.layout.dialog_ok_cancel);
     dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(true);
     
     TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
     TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
     TextView okButton = (TextView) dialog.findViewById(R.id.dialog_ok);
     TextView cancelButton = (TextView) dialog.findViewById(R.id.dialog_cancel);
     
     title.setText("设置网络");
     content.setText("当前网络异常，是否设置网络");
     okButton.setText("设置");
     cancelButton.setText("取消");
     
     // NetworkSettingsListener also receives this local dialog, like the cancel listener.
     okButton.setOnClickListener(new NetworkSettingsListener(this ,dialog));
     cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
     
  }

  /**
   * Stores the dialog and its OK button in fields and sets MyApp.dialogShowing; only cancel is
   * wired here, so callers must attach the OK listener.
   */
  private void showWifiConfirmDialog() {
    dialog = new AlertDialog.Builder(context).create();
    dialog.show();
    MyApp.dialogShowing = true;
    dialog.getWindow().setContentView(R.layout.dialog_ok_cancel);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);

    TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
    TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
    confirmButton = (TextView) dialog.findViewById(R.id.dialog_ok);
    TextView cancelButton = (TextView) dialog.findViewById(R.id.dialog_cancel);

    title.setText("确认下载");
    content.setText("确认在非WIFI环境下下载?");
    cancelButton.setOnClickListener(new CloseDialogListener(this));
  }

  /**
   * getNetworkInfo can return null for a missing network type; the resulting exception is caught
   * and reported as null.
   */
  private NetworkInfo.State getMobileState(ConnectivityManager connectivityManager) {
    try {
      return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
    } catch (Exception e) {
      return null;
    }
  }

  private NetworkInfo.State getWifiState(ConnectivityManager connectivityManager) {
    try {
      return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
    } catch (Exception e) {
      return null;
    }
  }

}
