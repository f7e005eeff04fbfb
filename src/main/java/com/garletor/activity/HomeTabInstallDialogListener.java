package com.garletor.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.torlelia.tuiguang.common.util.AppUtils;

/**
 * "是" of the "确认删除安装文件？" dialog shown once a downloaded package is installed: deletes the installer file at
 * the stored path.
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
		AppUtils.deleteInstallPackage(context, packagePath);
	}
}
