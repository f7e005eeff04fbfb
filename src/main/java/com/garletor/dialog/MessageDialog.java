/*
 * Stores the text and listener given through the setters and applies them only inside showDialog,
 * so every setter must run before that call. A change made afterwards appears only on the next
 * showDialog. The positive button runs only the caller's listener, while cancel comes back to this
 * object's onClick and so to hideDialog.
 */
package com.garletor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * A confirm dialog (layout dialog_ok_cancel): title, message, a positive button with the listener
 * given and a cancel button that closes it.
 */
public class MessageDialog implements View.OnClickListener {

	private final Context context;
	/**
	 * Null until the first showDialog. Each call replaces it with a new dialog without dismissing
	 * the previous one.
	 */
	private AlertDialog dialog;
	private String title;
	private String message;
	private String positiveText;
	private View.OnClickListener positiveListener;

	public MessageDialog(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleRes(int resId) {
		title = context.getString(resId);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageRes(int resId) {
		message = context.getString(resId);
	}

	public void setPositiveText(String text) {
		positiveText = text;
	}

	public void setPositiveTextRes(int resId) {
		positiveText = context.getString(resId);
	}

	public void setPositiveListener(View.OnClickListener listener) {
		positiveListener = listener;
	}

	public void showDialog() {
		dialog = new AlertDialog.Builder(context).create();
		// The layout is set after show() because AlertDialog installs its own content when first
		// shown and would replace a layout set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_ok_cancel);
		((TextView) window.findViewById(R.id.dialog_title)).setText(title);
		((TextView) window.findViewById(R.id.dialog_content)).setText(message);
		TextView ok = (TextView) window.findViewById(R.id.dialog_ok);
		// A null text keeps the label defined in the layout.
		if (positiveText != null) {
			ok.setText(positiveText);
		}
		// This button does not close the dialog; the listener must call hideDialog if the dialog
		// should close.
		ok.setOnClickListener(positiveListener);
		window.findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	public void hideDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		hideDialog();
	}
}
