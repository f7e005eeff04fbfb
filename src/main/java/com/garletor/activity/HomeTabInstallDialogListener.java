package com.garletor.activity;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

import com.torlelia.tuiguang.common.util.AppUtils;

/**
 * Installs the package at the stored path when any dialog button calls this.
 */
class HomeTabInstallDialogListener implements DialogInterface.OnClickListener
{
	private final Context context;
	private final String packagePath;
	final HomeTabActivity homeTab;

	HomeTabInstallDialogListener(HomeTabActivity homeTab, Context context,
			String packagePath)
	{
		this.homeTab = homeTab;
		this.context = context;
		this.packagePath = packagePath;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		// The context passed in is used here, not the activity.
		AppUtils.installApk(context, new File(packagePath));
	}
}
