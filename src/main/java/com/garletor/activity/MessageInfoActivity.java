/*
 * Reads a Message from the "message" extra, shows its title, its date as yyyy-MM-dd, and its
 * content. For types 1 to 4 it appends a label and attaches a MessageLinkSpan built with the type.
 * The remove button sends the message id to the server as a one-item list. Only the response with
 * code 54 is acted on: it deletes the local MessageSqlite row whose mid equals that id, then sets
 * the result and closes. Every error, whatever its code, just shows a network toast and leaves the
 * screen open.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.garletor.app.MyApp;
import com.garletor.bean.Message;
import com.garletor.bean.MessageSqlite;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;

/**
 * Shows one system notification; types 1 to 4 get a trailing clickable link. Removing it (54)
 * drops its local row too and answers 1, so the message centre loads its list again.
 */
public class MessageInfoActivity extends BaseActivity implements
		View.OnClickListener, HttpCallbacks.HttpCallback {
	/**
	 * Read once from the intent; it is also used later for the removal request and the local
	 * delete.
	 */
	Message message;
	TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_info);
		initViews();
		bindClickListeners();
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.title_name);
		TextView tvTitle = (TextView) findViewById(R.id.message_title);
		TextView tvTime = (TextView) findViewById(R.id.message_date);
		contentView = (TextView) findViewById(R.id.message_info);

		titleView.setText("系统通知");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		message = (Message) getIntent().getSerializableExtra("message");
		if (message != null) {
			tvTitle.setText(message.getTitle());
			tvTime.setText(format.format(message.getTime()));
			// Types 0 and 5 show the content as is; any other type leaves the content view empty.
			if (message.getType() == 0) {
				contentView.setText(message.getContent());
				applyLinkStyle(0);
			} else if (message.getType() == 1) {
				// Two spaces plus the four-character label, so "Hi" becomes an eight-character
				// string whose last four characters are the link.
				contentView.setText(message.getContent() + "  " + "点击查看");
				applyLinkStyle(1);
			} else if (message.getType() == 2) {
				contentView.setText(message.getContent() + "  " + "点击查看");
				applyLinkStyle(2);
			} else if (message.getType() == 3) {
				contentView.setText(message.getContent() + "  " + "点击查看");
				applyLinkStyle(3);
			} else if (message.getType() == 4) {
				contentView.setText(message.getContent() + "  " + "点击查看");
				applyLinkStyle(4);
			} else if (message.getType() == 5) {
				contentView.setText(message.getContent());
				applyLinkStyle(5);
			}
		}
	}

	// makes the trailing four characters clickable for types 1 to 4
	private void applyLinkStyle(int i) {
		// The text is trimmed first, so the span always covers the label's four characters at the
		// end.
		String str = contentView.getText().toString().trim();
		SpannableString sp = new SpannableString(str);
		MessageLinkSpan span = new MessageLinkSpan(MessageInfoActivity.this, i);
		if (i == 1 || i == 2 || i == 3 || i == 4) {
			sp.setSpan(span, str.length() - 4, str.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentView.setText(sp);
			// LinkMovementMethod is needed for taps on the span to reach its click handler.
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private void bindClickListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.delete_message).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.delete_message:
			// Sends a single id in list form; the reply comes back to onResponse.
			ServerApi.fetchBatchStatus(this, this, Collections.singletonList(message.getId()));
			break;
		}
	}

	@Override
	public void onResponse(int code, Object result, boolean fromCache) {
		if (code == 54) {
			try {
				// If the local delete fails, the exception is printed and the screen still sets
				// result 1 and closes.
				MyApp.db.delete(MessageSqlite.class, WhereBuilder.b("mid", "=", message.getId()));
			} catch (DbException e) {
				e.printStackTrace();
			}
			setResult(1);
			finish();
		}
	}

	@Override
	public void onError(int code, int status) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}
}
