/*
 * Checks a server-supplied version against the installed one, shows update prompts, downloads the
 * APK on a background thread and launches the installer. checkUpdate derives a channel-specific
 * download URL, builds a helper and starts CheckUpdateRunnable on a new thread.
 * startUpdateIfNeeded schedules ShowUpdateRunnable through the helper's handler when storage,
 * network and version allow it. DownloadThread reports speed, progress, completion and errors as
 * handler messages. The context, latest version and prompt text are static, so the newest
 * checkUpdate call overwrites them for every instance.
 */
package com.e.a;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garletor.bean.Version;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.download.DownloadConfig;
import com.torlelia.tuiguang.common.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;

public final class UpdateHelper
{    
	/**
	 * Static and overwritten by every constructor call; the dialogs, the version lookup and the
	 * installer all use it.
	 */
	static Context context;
    /**
     * Holds "version" (the remote version code as text), "name" (the fixed APK file name), "url"
     * (the download URL) and "update" ("true" only for a forced update).
     */
    HashMap<String, String> updateInfo = new HashMap<String, String>();
    static Version latestVersion;
    /**
     * The download loop checks this after each chunk it writes and stops when it is true.
     */
    boolean cancelled = false;
    ProgressBar progressBar;
    TextView speedText;
    TextView sizeText;
    AlertDialog progressDialog;
    private TextView cancelButton;
    /**
     * Set by DownloadThread and read by installApk, so installApk finds the file only after a
     * download has run.
     */
    private String savePath;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_FINISHED = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_PERCENT = 4;
    private static final int MSG_SPEED = 5;
	
	private static final int UPDATE_INFO_RES = R.string.soft_update_info;
    private static final int UPDATE_TITLE_RES = R.string.soft_update_title;
    private static final int UPDATE_BUTTON_RES = R.string.soft_update_updatebtn;
    private static final int LATER_BUTTON_RES = R.string.soft_update_later;
    private static final int PROGRESS_VIEW_ID = R.id.update_progress;
    
    /**
     * Filled by checkUpdate and shown by showPromptDialog. The constructor's updateMessage
     * parameter does not change it.
     */
    private static String updateMessage;

    private Handler handler;
    
    @SuppressLint("HandlerLeak")
	public UpdateHelper(Context context, String verName, int verCode, String updateMessage, String path, int isUpload) {
        UpdateHelper.context = context;
        updateInfo.put("version", String.valueOf(verCode));
        updateInfo.put("name", "Sampleapp.apk");
        updateInfo.put("url", path);
        updateInfo.put("update", (isUpload == 2) ? "true" : "false");
        handler = new UpdateHandler(this);
    }

    /**
     * Formats a byte count for display.
     */
    final static String formatSize(int size) {
    	String sizeStr = "";
    	float f = 0;
    	if (size < 1024) {
    		return size + "B";
    	}else if (size < 1024 * 1024) {
    		f = size / 1024f;
    		sizeStr = "KB";
    	}else if (size < 1024 * 1024 * 1024){
    		f = size / (1024f * 1024);
    		sizeStr = "MB";
    	}else if (size < 0){
    		f = size / (1024f * 1024 * 1024);
    		sizeStr = "GB";
    	}
    	return new DecimalFormat("0.00").format(f) + sizeStr;
    }
    /**
     * Returns true only when external storage is mounted, the network is available and the remote
     * code is higher, in which case the prompt has been scheduled. Any exception yields false.
     */
    public boolean startUpdateIfNeeded() {
    	try {
    		String storage = Environment.getExternalStorageState();
    		if (storage.equals(Environment.MEDIA_MOUNTED)
    				&& NetworkUtil.isNetworkAvailable(context)) {
    			if (isNewerVersion()) {
    				postDownload();
    				return true;
    			}
    		}
    	}catch(Exception ex) {
    		ex.printStackTrace();
    	}
    	return false;
    }

    
	public static boolean checkUpdate(Context mContext,Version version) {
		int isUpdate = 0;
		if(mContext != null && version != null){
			latestVersion = version;
			if ("force".equals(version.getVerType())) {
				isUpdate = 2;
			}else if ("recommend".equals(version.getVerType())) {
				isUpdate = 1;
			}
			String verName = version.getVersion();
			int verCode = version.getVersionCode();
			String updateMessage = version.getUpdateMessage();
			String updateUrl = null;
			try {
				if("Default".equals(DownloadConfig.appChannel)){
					updateUrl = version.getUpdateUrl();
				}else{
					updateUrl = version.getUpdateUrl().substring(0,version.getUpdateUrl().indexOf(".apk"));
					updateUrl =updateUrl.substring(0,updateUrl.lastIndexOf("/")+1);
					updateUrl = updateUrl+"Sampleapp_"+DownloadConfig.appChannel+".apk";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			UpdateHelper.updateMessage = version.getUpdateMessage();
			UpdateHelper helper = new UpdateHelper(mContext, verName, verCode, updateMessage, updateUrl, isUpdate);
			new Thread(new CheckUpdateRunnable(helper)).start();
			// Set after the helper is built, so the method returns true whenever both arguments
			// are non-null. It returns false only when the context or the version is null.
			isUpdate = 1;
		}
		return (isUpdate != 0);
	}

	/**
	 * Compares integer codes only. For example, a local code of 12 and a remote code of 13 gives
	 * true, while equal codes give false. updateInfo is created with the instance, so the null
	 * check always passes.
	 */
	private boolean isNewerVersion() {
		localVersionCode = VersionUtil.getVersionCode(context);
		if (updateInfo != null) {
            remoteVersionCode = Integer.valueOf(updateInfo.get("version"));
            if (remoteVersionCode > localVersionCode) {
                return true;
            }
        }
        return false;
    }

	private void postDownload() {
    	// Shows the update UI through ShowUpdateRunnable 100 ms later, on the handler's thread.
    	handler.postDelayed(new ShowUpdateRunnable(this), 100);
	}

	/**
     * 弹出页面弹层 提示更新
     */
    public void showPromptDialog(){
    	try {
    		// show() runs before setContentView, so the custom layout replaces the one the dialog
    		// sets up when shown, and the views can then be looked up.
    		AlertDialog dialog = new AlertDialog.Builder(context).create();
    		dialog.show();
    		dialog.getWindow().setContentView(R.layout.softupdate_promt);


    		TextView tv = (TextView)dialog.getWindow().findViewById(R.id.choice_one_text);
    		TextView dailogTitle = (TextView)dialog.getWindow().findViewById(R.id.dialog_title);
    		dailogTitle.getPaint().setFakeBoldText(true);
    		tv.setText(updateMessage);


                    TextView leftTv = (TextView)dialog.getWindow().findViewById(R.id.left_btn);
                    leftTv.setOnClickListener(new DismissDialogClickListener(this,dialog));
                    View rightTv = dialog.getWindow().findViewById(R.id.right_btn);
                    rightTv.setOnClickListener(new DismissAndStartClickListener(this, dialog));
                    // For a forced update, back and outside taps cannot dismiss the dialog. The
                    // left button is hidden on Wi-Fi; otherwise it stays visible with a new label.
                    if(Boolean.valueOf(updateInfo.get("update"))){
						dialog.setCancelable(false);
                    	if(AppUtils.isWifiConnected(context)){
							dialog.getWindow().findViewById(R.id.left_btn).setVisibility(View.GONE);
						}else{
							dialog.getWindow().findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
							leftTv.setText("WIFI下更新");
						}
                    }
    	}catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }

	/**
	 * The positive slot carries the "later" label with a dismiss listener, and the negative slot
	 * carries the update label with the start listener.
	 */
	public void showConfirmDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(UPDATE_TITLE_RES);
        dialog.setMessage(context.getString(UPDATE_INFO_RES));
        dialog.setOnCancelListener(new UpdateCancelListener(this));
        dialog.setPositiveButton(LATER_BUTTON_RES, new DialogDismissClickListener(this));
        dialog.setNegativeButton(UPDATE_BUTTON_RES, new DialogDismissAndStartClickListener(this));		
		try {
			dialog.create().show();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Views are looked up after setContentView, and the download starts last, so every view exists
	 * before the first progress message arrives. A forced update hides the cancel button, so the
	 * download cannot be stopped.
	 */
	final void showProgressDialog() {
        progressDialog = new AlertDialog.Builder(context).create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        progressDialog.getWindow().setContentView(R.layout.softupdate_progress);

        progressBar = (ProgressBar) progressDialog.getWindow().findViewById(PROGRESS_VIEW_ID);
        speedText = (TextView) progressDialog.getWindow().findViewById(R.id.sudu);
        sizeText = (TextView)progressDialog.getWindow().findViewById(R.id.size);
        cancelButton = (TextView)progressDialog.getWindow().findViewById(R.id.dialog_cancel);

        cancelButton.setOnClickListener(new CancelDownloadClickListener(this));
        progressDialog.setOnDismissListener(new UpdateDismissListener(this));

        progressDialog.show();
		if(Boolean.valueOf(updateInfo.get("update"))){
			progressDialog.setCancelable(false);
			cancelButton.setVisibility(View.GONE);
		}
        startDownloadThread();
    }
	
	private void startDownloadThread() {
        DownloadThread downloadThread = new DownloadThread();
        downloadThread.start();
	}
	
	/**
	 * Replaces any earlier file of the same name in the download directory and streams the
	 * response in 1 KB reads. It stops when a read returns 0 or less, or when cancelled is set.
	 * Exceptions are sent as MSG_ERROR with the exception text, and the dialog is dismissed on
	 * every path.
	 */
	private class DownloadThread extends Thread {
		public void run() {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				savePath = FileUtil.getDownloadDir();
				HttpURLConnection conn = (HttpURLConnection) new URL(
						updateInfo.get("url")).openConnection();
				conn.connect();
				totalBytes = conn.getContentLength();
				is = conn.getInputStream();
				File apkFile = new File(savePath, updateInfo.get("name"));
				if (apkFile.exists()) {
					apkFile.delete();
				}
				apkFile.createNewFile();
				fos = new FileOutputStream(apkFile);
				downloadedBytes = 0;
				int speedBytes = 0;
				int size = 1024;
				byte[] buf = new byte[size];
				Long lastSpeedTime = System.currentTimeMillis();
				Long now = 0l;
				while (true) {
					int c = is.read(buf);
					downloadedBytes += c;
					// For example, 512000 of 1024000 bytes gives 50.
					percent = (int)(((float)downloadedBytes / totalBytes) * 100);
					speedBytes += c;
					now = System.currentTimeMillis();
					// Every window longer than one second sends the bytes read in that window as
					// arg1 and then starts a new window.
					if (now - lastSpeedTime > 1000) {
						// 每隔一秒计算一次
						handler.sendMessage(handler.obtainMessage(MSG_SPEED, speedBytes, 0));
						lastSpeedTime = now;
						speedBytes = 0;
					}
					// A progress message goes out after every read, including the final one just
					// before MSG_FINISHED.
					handler.sendEmptyMessage(MSG_PROGRESS);
					if (c <= 0) {
						handler.sendEmptyMessage(MSG_FINISHED);
						break;
					}
					fos.write(buf, 0, c);
					if (cancelled)
						break;
				}
				fos.close();
				is.close();
			}catch(Exception ex) {
				sendError(ex.toString());
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Sends the percentage in arg1 so the handler can apply it on its own thread.
	 */
	void setPercent(int percent) {
		handler.sendMessage(handler.obtainMessage(MSG_PERCENT, percent, 0));
	}

	/**
	 * The text goes in the message's obj field.
	 */
	void sendError(String message) {
		handler.sendMessage(handler.obtainMessage(MSG_ERROR, message));
	}

	/**
	 * Written by DownloadThread while it runs.
	 */
	int percent;
	int downloadedBytes = 0;
	int totalBytes = 0;

	/**
	 * install apk
	 */
	final void installApk() {
		File apkFile = new File(savePath, updateInfo.get("name"));
		if (!apkFile.exists()) {
			return;
		}
		Intent in = new Intent(Intent.ACTION_VIEW);
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
		context.startActivity(in);
		if(Boolean.valueOf(updateInfo.get("update"))){
			AppExit.exit(context,1);
		}
	}

	/**
	 * Filled in by isNewerVersion each time it runs.
	 */
	int localVersionCode = 0;
	int remoteVersionCode = 0;
}
