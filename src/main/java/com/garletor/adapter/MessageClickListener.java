/*
 * Handles a tap on a message row. It puts the message into a Serializable extra named "message",
 * starts MessageInfoActivity for a result from the adapter's context, and notes the position in
 * the adapter's readStates. It then writes the read flag to the stored row whose mid matches the
 * message id, which is the flag MessageAdapter reads when it draws the dot.
 */
package com.garletor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garletor.activity.MessageCenterActivity;
import com.garletor.activity.MessageInfoActivity;
import com.garletor.app.MyApp;
import com.garletor.bean.MessageSqlite;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;

class MessageClickListener implements View.OnClickListener {
	/**
	 * Index into adapter.messages, fixed when the row was bound.
	 */
	private final int position;
	final MessageAdapter adapter;

	MessageClickListener(MessageAdapter owner, int p) {
		adapter = owner;
		position = p;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, MessageInfoActivity.class);
		Bundle extras = new Bundle();
		// The cast requires the Message object to be Serializable; otherwise it throws
		// ClassCastException.
		extras.putSerializable("message", (Serializable) adapter.messages.get(position));
		Log.e("position", String.valueOf(position));
		intent.putExtras(extras);
		adapter.readStates.put(position, true);
		// The detail screen answers 1 when it removed the message, and the list loads again.
		((Activity) adapter.context).startActivityForResult(intent, MessageCenterActivity.REFRESH_REQUEST_CODE);
		
		// The stored row of this message (by mid) is marked read, which is how the adapter reads
		// the flags.
		MessageSqlite message = new MessageSqlite();
		message.setMid(adapter.messages.get(position).getId());
		// Id, content, title, time and seq are filled, with position 0 giving id and seq 1, but
		// the update below names only the "readed" column.
		message.setId(position + 1);
		message.setContent(adapter.messages.get(position).getContent());
		message.setTitle(adapter.messages.get(position).getTitle());
		message.setTime(adapter.messages.get(position).getTime());
		message.setReaded(true);
		message.setSeq(position + 1);
		
		try {
			// Rows whose mid matches get readed set to true; if none matches, nothing changes and
			// the dot keeps its state.
			MyApp.db.update(message, WhereBuilder.b("mid", "=", message.getMid()), "readed");
		} catch (DbException e) {
			// A database failure is only logged; the detail screen has already been started.
			e.printStackTrace();
		}
		
	}
}
