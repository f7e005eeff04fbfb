/*
 * A click opens PayPwdActivity with the amount string as the "amount" extra. It then finishes
 * DrawMoneyActivity and hides the MessageDialog given at construction.
 */
package com.garletor.activity;

import android.content.Intent;
import android.view.View;

import com.garletor.dialog.MessageDialog;

class DrawMoneyNextListener implements View.OnClickListener {
	final DrawMoneyActivity activity;
	private final String amount;
	private final MessageDialog dialog;

	DrawMoneyNextListener(DrawMoneyActivity drawMoneyActivity, String amount, MessageDialog dialog) {
		activity = drawMoneyActivity;
		this.amount = amount;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				PayPwdActivity.class);
		intent.putExtra("amount", amount);
		activity.startActivity(intent);
		// Finishing here drops the draw-money screen from the back stack, so leaving
		// PayPwdActivity does not return to it.
		activity.finish();
		dialog.hideDialog();
	}
}
