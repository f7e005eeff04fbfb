/*
 * Drives a custom progress bar from a UserGame's download status. bind picks a label, colour,
 * drawable and click listener for the status, and update re-runs bind whenever the ImageLoader it
 * registered with notifies its observers. For statuses bind does not list, it checks connectivity
 * instead. With no network it pauses and offers network settings, on a mobile connection it pauses
 * and asks for confirmation, and on Wi-Fi it shows progress with a pause action. The confirmation
 * dialog shares the dialog and okButton fields with the package listeners, so each dialog must be
 * created before its OK button is wired.
 */
package com.garletor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.view.View;
import android.widget.TextView;

import com.garletor.app.MyApp;
import com.garletor.download.UserGame;
import com.garletor.layout.MyProgress;
import com.garletor.ui.GameDownloadClickListener;
import com.garletor.ui.LaunchAppClickListener;
import com.garletor.ui.NoOpClickListener;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.download.DownloadInfo;
import com.torlelia.tuiguang.common.download.DownloadManager;
import com.torlelia.tuiguang.common.util.AppUtils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class DownloadStatusView implements Observer {
	Context context;
	private TextView okButton;
	/**
	 * Holds the most recent confirmation dialog; RetryDownloadListener, RetryAfterSettingsListener
	 * and DismissConfirmListener dismiss whatever this refers to when clicked.
	 */
	AlertDialog dialog;
	UserGame task;
	protected DownloadManager downloader;
	/**
	 * Set when the network error dialog is shown and never cleared, so bind's default branch
	 * offers that dialog at most once per instance; the retry click shows it regardless.
	 */
	private boolean dialogShown=false;
	private MyProgress progressBar;

	/**
	 * Must run before update, which reuses the context, bar and task saved here; every call
	 * registers with the ImageLoader again and refreshes downloader.
	 */
	public void bind(final Context context, MyProgress progressBar, final UserGame task) {
		this.context = context;
		this.task = task;
		this.progressBar=progressBar;
		ImageLoader.getInstance(context).addObserver(this);
		 downloader = ImageLoader.getInstance(context).getDownloadManager();
		// Only the listed statuses get fixed styling; status 1 changes the bar only when the
		// download info status is 193 or 195, and status 10 changes the label but keeps any
		// earlier click listener.
		switch (task.getStatus()) {
		case 0:
			// Example: a getSize() returning 12 gives the label 下载(12M).
			progressBar.setLabel("下载(" + task.getGame().getSize() + "M)");
			progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color));
			progressBar.setLabelColor(context.getResources().getColor(R.color.white));
			progressBar.setOnClickListener(new GameDownloadClickListener(context, task.getGame().getId(), downloader));
			//自定义的progressBar 须有下面的这条语句才能改变自定义组件中progressbar的样式
			progressBar.invalidate();
			break;
		case 9:
			progressBar.setLabel(context.getString(R.string.download_status_downloaded));
			progressBar.setLabelColor(context.getResources().getColor(R.color.white));
			progressBar.setOnClickListener(new InstallFileClickListener(task));
			//自定义的progressBar 须有下面的这条语句才能改变自定义组件中progressbar的样式
			progressBar.invalidate();
			break;
		case 11:
			progressBar.setLabel(context.getString(R.string.download_status_installed));
			progressBar.setLabelColor(context.getResources().getColor(R.color.white));
			progressBar.setOnClickListener(new LaunchAppClickListener(context, task.getGame().getPackageName()));
			//自定义的progressBar 须有下面的这条语句才能改变自定义组件中progressbar的样式
			progressBar.invalidate();
			break;
		case 1:
			if (task.getDownloadInfo() != null
					&& (task.getDownloadInfo().status == 193 || task
							.getDownloadInfo().status == 195)) {
				showContinueState();
			}
			break;
		case 2:
			showContinueState();
			break;
		case 10:
			progressBar.setLabelColor(context.getResources().getColor(R.color.white));
			progressBar.setLabel(context.getString(R.string.operation_update));
			//自定义的progressBar 须有下面的这条语句才能改变自定义组件中progressbar的样式
			progressBar.invalidate();
			break;
		default:
			// Any other status is styled from the current network state rather than from the
			// status value itself.
			ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// No active network, or one that is not available: the download is paused at its
			// current downloaded size before the dialog flag is checked.
			if(!((connectivityManager.getActiveNetworkInfo()!=null)&&connectivityManager.getActiveNetworkInfo().isAvailable())){
				downloader.pauseDownload(task.getDownloadedSize());		//网络异常时下载暂停
				if(dialogShown==false){
					showNetworkErrorDialog();		//如果对话框在显示就不再显示
				}
			}else{
				
			// Either state may be null when that network type cannot be queried; null matches
			// neither CONNECTED nor CONNECTING, so the matching block is skipped.
			State mobileState=getMobileState(connectivityManager);
			State wifiState=getWifiState(connectivityManager);
			/*
			 * 如果当前是运营商网络就弹出确认提示框
			 */
			if((mobileState==State.CONNECTED)||(mobileState==State.CONNECTING)){
				// The bar shows the percentage and a pause action before the confirmation is
				// considered; a progress of 37 gives 已下载37%.
				DownloadInfo downloadInfo = task.getDownloadInfo();
				if(downloadInfo!=null){
					progressBar.setLabel("已下载"+downloadInfo.progress+"%");
					progressBar.setLabel("已下载"+downloadInfo.progress+"%");
					progressBar.setLabelColor(context.getResources().getColor(R.color.text_color5));
					progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color1));
					progressBar.setProgress(downloadInfo.progress);
					progressBar.setEnabled(true);
				}
				progressBar.setOnClickListener(new PauseDownloadClickListener(task));
				// MyApp.downloadConfirmShown is shared across the app, so while it is set this
				// returns before pausing and the Wi-Fi block below never runs.
				if(MyApp.downloadConfirmShown==true){		//如果已经在显示就不要再显示
					return;
				}else{
					// Pausing before the dialog keeps the download stopped until the user confirms
					// through okButton.
					downloader.pauseDownload(task.getDownloadedSize());
					showDownloadConfirmDialog();
					// okButton is assigned only inside showDownloadConfirmDialog, so this must
					// follow that call; confirming dismisses the dialog and resumes the download.
					okButton.setOnClickListener(new RetryDownloadListener(this));
				}
			}
			// Runs after the mobile block rather than instead of it, so when both networks report
			// a connection the confirmation still appears and the bar is styled a second time with
			// the same values.
			if((wifiState==State.CONNECTED)||(wifiState==State.CONNECTING)){
				DownloadInfo downloadInfo = task.getDownloadInfo();
				if(downloadInfo!=null){
					progressBar.setLabel("已下载"+downloadInfo.progress+"%");
					progressBar.setLabel("已下载"+downloadInfo.progress+"%");
					progressBar.setLabelColor(context.getResources().getColor(R.color.text_color5));
					progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color1));
					progressBar.setProgress(downloadInfo.progress);
					progressBar.setEnabled(true);
				}
				progressBar.setOnClickListener(new PauseDownloadClickListener(task));
			}
			}
			break;
		}
}

	/**
	 * Shows the continue label over the current progress and makes a click re-check the network;
	 * it reads task.getDownloadInfo().progress, so the download info must be non-null.
	 */
	private void showContinueState() {

		progressBar.setLabel(context.getString(R.string.operation_continue));
		progressBar.setLabelColor(context.getResources().getColor(R.color.black));
		progressBar.setOnClickListener(new NetworkRetryClickListener(task));
		progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color2));
		progressBar.setProgress(task.getDownloadInfo().progress);
	}

	/**
	 * Re-applies bind with the stored fields, so the bar follows every notification whatever data
	 * carries.
	 */
	@Override
	public void update(Observable observable, Object data) {
		bind(context, progressBar, this.task);
	}

	private void showNetworkErrorDialog() {
		// Pairs a toast with a settings dialog; this dialog stays local instead of going into the
		// dialog field, and its cancel button closes only itself.
		AppUtils.showToast(this.context, "网络异常", false);
		dialogShown=true;
		AlertDialog dia= new AlertDialog.Builder(this.context).create();
        dia.show();
        dia.getWindow().setContentView(R.layout.dialog_ok_cancel);
        dia.setCancelable(true);
        dia.setCanceledOnTouchOutside(true);
        TextView title=(TextView)dia.findViewById(R.id.dialog_title);
        TextView content=(TextView)dia.findViewById(R.id.dialog_content);
        TextView ok=(TextView)dia.findViewById(R.id.dialog_ok);
        TextView cancel=(TextView)dia.findViewById(R.id.dialog_cancel);
        
        title.setText("设置网络");
        content.setText("当前网络异常，是否设置网络");
        ok.setText("设置");
        cancel.setText("取消");
        ok.setOnClickListener(new OpenSettingsDialogListener(this, dia));
        cancel.setOnClickListener(new DismissDialogListener(this, dia));
	}
	/*
	 * 显示是否在运营商网络下继续下载的对话框
	 */
	private void showDownloadConfirmDialog() {
		// Replaces the dialog field on each call, so the dismiss and retry listeners act on the
		// newest confirmation; the OK button keeps the layout's text and gets its listener from
		// the caller.
		dialog=new AlertDialog.Builder(this.context).create();
		dialog.show();
		MyApp.downloadConfirmShown=true;
		dialog.getWindow().setContentView(R.layout.dialog_ok_cancel);
		dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView title=(TextView)dialog.findViewById(R.id.dialog_title);
        TextView content=(TextView)dialog.findViewById(R.id.dialog_content);
        okButton=(TextView)dialog.findViewById(R.id.dialog_ok);
        TextView cancel=(TextView)dialog.findViewById(R.id.dialog_cancel);
        
        title.setText("确认下载");
        content.setText("确认在非WIFI环境下下载?");
        cancel.setOnClickListener(new DismissConfirmListener(this));
	}

	/*
	 * 获取移动网络的连接状态
	 */
	private State getMobileState(ConnectivityManager connectivityManager){
		State mobileState = null;
		try{
			// getNetworkInfo can return null for a network type the device lacks; the resulting
			// exception is swallowed and null returned.
			mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}catch(Exception e){
		}
		return mobileState;
	}
	/*
	 * 获取WIFI网络连接状态
	 */
	private State getWifiState(ConnectivityManager connectivityManager){
		State wifiState = null;
		try{
			wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		}catch(Exception e){
		}
		return wifiState;
	}
	
	
	/**
	 * Continue-button handler: with no usable network it shows the settings dialog, with only a
	 * mobile connection it asks to confirm and resumes on OK, and with Wi-Fi it resumes at once;
	 * with neither connected nothing happens.
	 */
	class NetworkRetryClickListener extends NoOpClickListener {
		/**
		 * Exposes the enclosing view so RetryAfterSettingsListener, a separate class, can reach
		 * its downloader and dialog.
		 */
		final DownloadStatusView outer = DownloadStatusView.this;
		UserGame task;

		public NetworkRetryClickListener(UserGame task) {
			this.task = task;
		}

		@Override
		public void onClick(View v) {
			ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(!((connectivityManager.getActiveNetworkInfo()!=null)&&connectivityManager.getActiveNetworkInfo().isAvailable())){
				//网络异常时显示网络错误对话框
				showNetworkErrorDialog();
				}else{
					State mobileState=getMobileState(connectivityManager);
					State wifiState=getWifiState(connectivityManager);
					/*
					 * 如果当前是运营商网络就弹出确认提示框
					 */
					if(wifiState!=State.CONNECTED&&wifiState!=State.CONNECTING&&((mobileState==State.CONNECTED)||(mobileState==State.CONNECTING))){
						showDownloadConfirmDialog();
						okButton.setOnClickListener(new RetryAfterSettingsListener(this));
						}
					if((wifiState==State.CONNECTED)||(wifiState==State.CONNECTING)){
						downloader.resumeDownload(task.getDownloadedSize());
						}
				}
		}
	}

/**
 * Pauses at the downloaded size the task reports at click time.
 */
private class PauseDownloadClickListener implements View.OnClickListener {
		
		private UserGame task;

		public PauseDownloadClickListener(UserGame task) {
			this.task = task;
		}
		@Override
		public void onClick(View v) {
			downloader.pauseDownload(task.getDownloadedSize());
		}
	}
	
	private class InstallFileClickListener implements View.OnClickListener {
		
		private UserGame task;

		public InstallFileClickListener(UserGame task) {
			this.task = task;
		}

		@Override
		public void onClick(View v) {
			DownloadInfo info = task.getDownloadInfo();
			// Without download info there is no file path, so a toast is shown instead of starting
			// an install.
			if (info == null) {
				AppUtils.showToast(context, "安装文件不存在", false);
			} else {
				AppUtils.installApk(context, new File(info.filePath));
			}
		}
	}

}
