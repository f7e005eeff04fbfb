/*
 * Holds the views of the download manager screen, looked up once in bindViews and exposed as
 * public fields for callers to fill. Besides the lookups, bindViews also sets a fixed label on the
 * title_name view, so callers need not set that text.
 */
package com.garletor.layout;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

public class DownloadManagerHolder extends BaseListItem {

	public TextView downloadingText;

	public TextView finishedText;

	public TextView noDataText;

	public ListView downloadList;

	public ImageView iconBack;

	public RelativeLayout noDownloadingLayout;


	@Override
	protected void bindViews() {
		downloadingText = (TextView) itemView
				.findViewById(R.id.downloading);
		finishedText = (TextView) itemView.findViewById(R.id.finished);
		noDataText = (TextView) itemView.findViewById(R.id.no_data_text);
		downloadList = (ListView) itemView.findViewById(R.id.download_list);
		iconBack = (ImageView) itemView.findViewById(R.id.icon_back);
		noDownloadingLayout = (RelativeLayout) itemView
				.findViewById(R.id.no_downloading);
		((TextView) itemView.findViewById(R.id.title_name)).setText("下载管理");
	}

	@Override
	protected int getLayoutId() {
		// findViewById returns null for an id not found under itemView, so any field whose view is
		// absent stays null.
		return R.layout.activity_down_load;
	}

}
