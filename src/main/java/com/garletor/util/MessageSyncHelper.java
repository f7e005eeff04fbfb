package com.garletor.util;

import com.garletor.app.MyApp;
import com.garletor.bean.Message;
import com.garletor.bean.MessageSqlite;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageSyncHelper {
	/**
	 * Returns true if any stored title or content differs, or if any message is new. A null
	 * messages list throws.
	 */
	public boolean mergeMessages(List<Message> messages,
			List<MessageSqlite> messageSqlites) {
		// mark if service message has changed message content，change to true
		boolean serverChanged = false;
		// messages that are not yet stored in db
		List<Message> messagesWithSameMID = new ArrayList<Message>();

		if (messages.size() != 0) {

			// merge messages from server to local
			messagesWithSameMID.addAll(messages);
			if (messageSqlites != null) {
				for (int m = 0; m < messages.size(); m++) {
					for (int n = 0; n < messageSqlites.size(); n++) {
						// change data with same mid
						if (messages.get(m).getId() == messageSqlites.get(n)
								.getMid()) {
							MessageSqlite temp = new MessageSqlite();
							temp.setContent(messages.get(m).getContent());
							temp.setTime(messages.get(m).getTime());
							temp.setTitle(messages.get(m).getTitle());
							temp.setMid(messages.get(m).getId());
							if (!(messages.get(m).getContent()
									.equals(messageSqlites.get(n).getContent())
									&& messages.get(m).getTitle()
											.equals(messageSqlites.get(n)
													.getTitle()))) {
								serverChanged = true;
							}
							// The row id, read flag and seq are kept, so an updated message keeps
							// its position and read state.
							temp.setId(messageSqlites.get(n).getId());
							temp.setReaded(messageSqlites.get(n).isReaded());
							// change data with same mid,table seq remains
							// unchanged
							temp.setSeq(messageSqlites.get(n).getSeq());
							try {
								MyApp.dbManager.saveOrUpdate(temp);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// remove successfully updated message from
							// duplicate(messages has appeared in db)
							// list,append the rest of duplicate list to
							// messages/db

							for (int j = 0; j < messagesWithSameMID.size(); j++) {
								if (messagesWithSameMID.get(j).getId() == messageSqlites
										.get(n).getMid())
									messagesWithSameMID.remove(j);
							}
						}
					}
				}
			}
			// append rest of the messages to messageSqlites,insert to database
			// with
			// incremented seq,new mark as unread

			if (messagesWithSameMID.size() != 0) {
				for (int a = 0; a < messagesWithSameMID.size(); a++) {
					// nextSeq runs again for each insert, so every new row gets the current
					// maximum seq plus 1.
					int maxSeq = this.nextSeq();
					MessageSqlite temp = new MessageSqlite();
					temp.setContent(messagesWithSameMID.get(a).getContent());
					temp.setTime(messagesWithSameMID.get(a).getTime());
					temp.setTitle(messagesWithSameMID.get(a).getTitle());
					temp.setMid(messagesWithSameMID.get(a).getId());
					temp.setSeq(maxSeq + 1);
					temp.setId(0);
					temp.setReaded(false);
					try {
						MyApp.dbManager.save(temp);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

		}
		return serverChanged;
	}

	/**
	 * find the max seq of messageSqlites in db. the initial seq is 0.
	 * 从本地表messageSqlite中查询出最大的seq值
	 * 
	 * @return max seq
	 */
	private int nextSeq() {
		int seq = 0;
		List<MessageSqlite> messageSqlites = null;
		try {
			messageSqlites = MyApp.dbManager.findAll(
					Selector.from(MessageSqlite.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// find max seq
		if (messageSqlites != null) {
			List<Integer> ids = new ArrayList<Integer>();
			for (int i = 0; i < messageSqlites.size(); i++) {
				ids.add(messageSqlites.get(i).getSeq());
			}
			return Collections.max(ids);
		}
		return seq;
	}

	/**
	 * 判断表中是否有未读信息
	 * 
	 * @return if there is unread message
	 */
	public boolean hasUnreadMessages() {
		List<MessageSqlite> messages = null;
		boolean haunreadmsg = false;
		try {
			messages = MyApp.dbManager
					.findAll(Selector.from(MessageSqlite.class).where("readed",
							"=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (messages != null && messages.size() > 0) {
			haunreadmsg = true;
		}
		return haunreadmsg;
	}

	/**
	 * Returns false when loading the stored rows fails; merging is skipped in that case.
	 */
	public boolean syncMessages(List<Message> messagesFromServer) {
		boolean serverChanged = false;
		List<MessageSqlite> messageSqlites = null;
		try {
			messageSqlites = MyApp.dbManager.findAll(Selector
					.from(MessageSqlite.class));
			serverChanged = mergeMessages(messagesFromServer, messageSqlites);
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		return serverChanged;
	}
}
