/*
 * Handles taps on an event in the activity center list. It logs a click_activity analytics event,
 * then routes by the event's type.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class HdCenterActivityClickListener implements View.OnClickListener
{
	private final int position;
	final HdCenterActivity.ActivityAdapter hdCenter;

	HdCenterActivityClickListener(HdCenterActivity.ActivityAdapter hdCenter,
			int position)
	{
		this.hdCenter = hdCenter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		MobclickAgent.onEvent(hdCenter.activity, "click_activity");
		// Type 1 opens PresidentActivity with no extras. Every other type opens
		// UpMessageInfoActivity carrying the event's id and type.
		if (hdCenter.activity.activities.get(position).getType() == 1)
		{
			Intent intent = new Intent(hdCenter.activity, PresidentActivity.class);
			hdCenter.activity.startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(hdCenter.activity, UpMessageInfoActivity.class);
			intent.putExtra("id", hdCenter.activity.activities.get(position).getId());
			intent.putExtra("type", hdCenter.activity.activities.get(position).getType());
			hdCenter.activity.startActivity(intent);
		}
	}
}
