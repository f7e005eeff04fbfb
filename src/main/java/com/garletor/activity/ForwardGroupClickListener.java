/*
 * Forwards a click to the gender row's women radio button through performClick, which runs that
 * button's own click handling as if it were tapped.
 */
package com.garletor.activity;

import android.view.View;

class ForwardGroupClickListener implements View.OnClickListener
{
	final EditInfoActivity.GenderEditor editInfo;

	ForwardGroupClickListener(EditInfoActivity.GenderEditor editInfo)
	{
		this.editInfo = editInfo;
	}

	@Override
	public void onClick(View v)
	{
		editInfo.genderRow.womenRadio.performClick();
	}
}
