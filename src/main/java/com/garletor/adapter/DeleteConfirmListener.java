/*
 * Runs when the user confirms the delete dialog built by DownloadListAdapter. A record with status
 * 11 has its app uninstalled; otherwise its download task is removed, the list is rebuilt with the
 * same filter, and the package is dropped from the PACKEG_NAME preference. Both branches then hide
 * the dialog.
 */
package com.garletor.adapter;

import android.view.View;

import com.garletor.dialog.MessageDialog;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.common.util.AppUtils;

class DeleteConfirmListener implements View.OnClickListener {
	final DownloadListAdapter.DeleteClickListener listener;
	private final MessageDialog dialog;

	DeleteConfirmListener(DownloadListAdapter.DeleteClickListener listener, MessageDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		
		if (listener.item.getStatus()==11) {
			
			AppUtils.uninstallApp(listener.adapter.context, listener.item.getGame().getPackageName());
			listener.adapter.refresh();
			listener.adapter.notifyDataSetChanged();
			
		} else {
			listener.adapter.downloadCenter.deleteTask(listener.item.getGame().getPackageName());
			listener.adapter.setFilter(listener.adapter.filter);
			
			String packagName= InfoPrefs.getString(listener.adapter.context, "PACKEG_NAME", "");
			// Removes the exact package-plus-semicolon entry, e.g. a;b; minus b gives a;, so
			// GameAdapter calls installPackage for it again when its record next reaches status 9.
			packagName=packagName.replace(listener.item.getGame().getPackageName()+";","");
			InfoPrefs.putString(listener.adapter.context, "PACKEG_NAME",packagName);
		}
		dialog.hideDialog();
	}
}
