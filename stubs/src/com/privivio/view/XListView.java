// Stand-in for Maxwin's XListView (the pull-to-refresh ListView the app carries as com.privivio.view.XListView):
// a ListView that holds its refresh header as its one header view from the start. The header is empty; the
// callers page through PagedListController and only use the ListView API.
package com.privivio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class XListView extends ListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeaderView(new FrameLayout(context), null, false);
	}
}
