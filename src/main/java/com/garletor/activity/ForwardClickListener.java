/*
 * Forwards a click on its view to the gender row's man radio button, so tapping the label selects
 * that option.
 */
package com.garletor.activity;

import android.view.View;

class ForwardClickListener implements View.OnClickListener
{
	final EditInfoActivity.GenderEditor editInfo;

	ForwardClickListener(EditInfoActivity.GenderEditor editInfo)
	{
		this.editInfo = editInfo;
	}

	@Override
	public void onClick(View v)
	{
		editInfo.genderRow.manRadio.performClick();
	}
}
