/*
 * Shows the download list screen, with two tabs that switch the list between downloading and
 * finished items. DownloadManagerHolder supplies the views and DownloadListAdapter fills the list.
 * onCreate wires the back icon and both tabs to onClick, which either finishes the screen or
 * changes the adapter's filter.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.garletor.adapter.DownloadListAdapter;
import com.garletor.layout.DownloadManagerHolder;
import com.torlelia.tuiguang.R;

/**
 * 下载列表主Activity
 */
public class DownloadActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	DownloadListAdapter adapter;
	DownloadManagerHolder layout;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new DownloadManagerHolder();
		layout.attach(this);
		setContentView(layout.getView());
		layout.iconBack.setOnClickListener(this);
		layout.downloadingText.setOnClickListener(this);
		layout.finishedText.setOnClickListener(this);
		adapter = new DownloadListAdapter(this, layout);
		layout.downloadList.setAdapter(adapter);
		// The list opens on the downloading filter, before any tab is tapped.
		adapter.setFilter(DownloadListAdapter.DownloadFilter.downloading);
	};

	@Override
	public void onClick(View v) {
		// Ids other than the three wired in onCreate fall through and are ignored.
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.downloading:
			adapter.setFilter(DownloadListAdapter.DownloadFilter.downloading);
			break;
		case R.id.finished:
			adapter.setFilter(DownloadListAdapter.DownloadFilter.finished);
			break;
		}
	}
}
