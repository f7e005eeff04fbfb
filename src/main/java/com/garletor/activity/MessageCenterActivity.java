/*
 * Paged list of system notices of type "ST". PagedListController calls onLoad to request each
 * page, and the reply (code 43) is parsed into MsgMessage. The read flags of the stored
 * MessageSqlite rows are copied onto matching messages by id before the page is appended to the
 * running list. A failed reply shows a toast, and code 100000 also starts login and clears user
 * info. Result 1 for request 101, which MessageInfoActivity sets after a removal, restarts the
 * list from page 1. "Mark all read" updates the local rows and tells the server with id 0.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.garletor.adapter.MessageAdapter;
import com.garletor.app.MyApp;
import com.garletor.bean.Message;
import com.garletor.bean.MessageSqlite;
import com.garletor.bean.MsgMessage;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.util.InfoPrefs;
import com.garletor.util.MessageSyncHelper;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;
import com.privivio.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class MessageCenterActivity extends BaseActivity implements
		View.OnClickListener, LoadCallback, HttpCallbacks.HttpCallback {
	/**
	 * Matched in onActivityResult together with result code 1.
	 */
	public static final int REFRESH_REQUEST_CODE = 101;
	private XListView listView;
	private View noDataView;
	private PagedListController listLoader;

	/**
	 * All pages loaded so far; cleared when page 1 arrives and appended to for later pages.
	 */
	private List<Message> messages = new ArrayList<Message>();
	/**
	 * Only the most recent page from the server, or null when the reply had no data.
	 */
	List<Message> fetchedMessages = new ArrayList<Message>();
	private MessageAdapter adapter = null;
	/**
	 * Local rows holding read state, keyed by mid, which matches a message's id.
	 */
	private List<MessageSqlite> sqliteMessages = new ArrayList<MessageSqlite>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_system);
		boolean isLoginApp = InfoPrefs.getBoolean(this,"isLoginApp", false);
		// The login screen is started on top, but the list is still set up and loaded below.
		if (!isLoginApp) {
			Intent intent = new Intent(this,BenLoginActivity.class);
			startActivity(intent);
		}
		initViews();
	}

	private void initViews() {
		listLoader = new PagedListController();
		listLoader.setLoader(this);
		TextView titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText("系统通知");
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.one_key_read).setOnClickListener(this);
		listView = (XListView) findViewById(R.id.list_view);
		listLoader.bindListView(listView);
		noDataView = findViewById(R.id.no_data);
		// Starting the refresh triggers onLoad, which sends the page request.
		listLoader.startRefresh();
		messages = new ArrayList<Message>();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onResponse(int code, Object result, boolean fromCache) {
		if (code == 43) {
			JSONObject json = (JSONObject) result;
			MsgMessage message = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(json.toString(), MsgMessage.class);
			fetchedMessages = message.getData() != null ? message.getData().getList() : null;
			// An empty or null page list skips only the read-state merge and sync below.
			if (fetchedMessages != null && fetchedMessages.size()!= 0) {
				try {
					sqliteMessages = MyApp.db.findAll(MessageSqlite.class);
				} catch (DbException e1) {
					e1.printStackTrace();
				}
				// carry the locally stored read state over to the fetched messages
				if (sqliteMessages != null) {
					// Compares every fetched message with every stored row, so a page of 20
					// against 100 rows makes 2000 checks, and the last matching row wins.
					for (int i = 0; i < fetchedMessages.size(); i++) {
						for (int j = 0; j < sqliteMessages.size(); j++) {
							if (sqliteMessages.get(j).getMid() == fetchedMessages
									.get(i).getId()) {
								fetchedMessages.get(i).setReaded(
										sqliteMessages.get(j).isReaded());
							}
						}
					}
				}
				try {
					MessageSyncHelper msgSyncHelper = new MessageSyncHelper();
					msgSyncHelper.mergeMessages(fetchedMessages, sqliteMessages);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				if (message.isSucceed()) {
					if (fetchedMessages != null
							&& fetchedMessages.size() > 0) {
						// Page 1 means a fresh load, so earlier pages are discarded instead of
						// duplicated.
						if(listLoader.getPage() == 1){
							messages.clear();
						}
						messages.addAll(fetchedMessages);
						// A new adapter is built over the same accumulated list on each page.
						adapter = new MessageAdapter(MessageCenterActivity.this,messages);
						listLoader.updateAdapter(adapter);
						// For example, page 3 with a pageCount of 3 turns off further load-more.
						if (listLoader.getPage() >= message.getData().getPageCount()) {
							listLoader.markNoMore();
						}
						listLoader.onLoadFinished();
						noDataView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					} else {
						// An empty later page keeps the rows already shown; the no-data view
						// appears only when nothing has been loaded at all.
						if (messages.isEmpty()) {
							noDataView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						listLoader.onLoadFinished();
					}
				} else {
					AppUtils.showToast(getApplicationContext(),
							message.getMessage(), false);
					if (message.getCode() == 100000l) {
						Intent intent = new Intent(
								MessageCenterActivity.this,
								BenLoginActivity.class);
						startActivity(intent);
						new UserInfoStore(this).clearUserInfo();
					}
					listLoader.onLoadFinished();
				}
		}
	}

	@Override
	public void onError(int code, int error) {
		if (code == 43) {
			AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
			// Steps back so the next load-more asks for the failed page again.
			listLoader.setPage(listLoader.getPage() - 1);
			listLoader.onLoadFinished();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REFRESH_REQUEST_CODE && resultCode == 1) {
			// the removed message's local row is gone: the old rows must not be drawn against the table
			messages.clear();
			listLoader = new PagedListController();
			listLoader.setLoader(this);
			listLoader.bindListView((XListView) findViewById(R.id.list_view));
			listLoader.startRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.one_key_read:
			try {
				// This local list shadows the messages field and holds every stored row, not only
				// those on screen.
				List<MessageSqlite> messages = MyApp.db.findAll(MessageSqlite.class);
				for (int i = 0; i < messages.size(); i++) {
					messages.get(i).setReaded(true);
				}
				// Only the "readed" column is written back for each row.
				MyApp.db.updateAll(messages, new String[]{"readed"});
				// messageId 0 marks every notice read on the server as well
				ServerApi.fetchMessageRead(this, this, 0, "ST");
				// Redraws the visible rows.
				listView.invalidateViews();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLoad() {
		// The controller's current page number is the page requested.
		ServerApi.fetchTypedPage(this,this, listLoader.getPage(), "ST");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws rows on return, so read-state changes to the shared list entries made while away
		// become visible.
		if (adapter != null) {
			listView.invalidateViews();
			adapter.notifyDataSetChanged();
		}
	}
}
