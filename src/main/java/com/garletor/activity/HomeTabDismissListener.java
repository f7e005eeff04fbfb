/*
 * Dialog button handler that just dismisses the dialog it was invoked from; the button index and
 * the stored activity are not used.
 */
package com.garletor.activity;

import android.content.DialogInterface;

class HomeTabDismissListener implements DialogInterface.OnClickListener
{
	final HomeTabActivity homeTab;

	HomeTabDismissListener(HomeTabActivity homeTab)
	{
		this.homeTab = homeTab;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		// 关闭dialog
		arg0.dismiss();
	}
}
