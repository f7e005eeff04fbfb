/*
 * Lists one article's Changyan comments page by page through a PagedListController bound to the
 * ListView. The controller calls onLoad for each page. onLoad asks CyanSdk for that page of the
 * topic, using the article screen's page size, and hands this activity to CommentLoadListener. The
 * adapter reads the package-visible comments list and gives each row click listeners that carry
 * its position.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.torlelia.tuiguang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Changyan comments of one article (extra changyan_id), a page at a time; a comment's text
 * opens it full screen, its "赞" likes it.
 */
public class InfromationCommentActivity extends BaseActivity implements View.OnClickListener,
		LoadCallback {

	CyanSdk cyanSdk;
	long topicId;
	/**
	 * The adapter reads this list directly, so changes must happen on the UI thread and be
	 * followed by notifyDataSetChanged.
	 */
	List<Comment> comments = new ArrayList<Comment>();
	SparseBooleanArray expandedItems = new SparseBooleanArray();
	ListView listView;
	View noDataView;
	PagedListController listController;
	CommentAdapter adapter = new CommentAdapter();
	private String changyanId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infromation_comment);
		((TextView) findViewById(R.id.title_name)).setText("评论");
		findViewById(R.id.icon_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		noDataView = findViewById(R.id.no_data);
		changyanId = getIntent().getStringExtra("changyan_id");
		cyanSdk = CyanSdk.getInstance(this);
		listController = new PagedListController();
		listController.setLoader(this);
		listController.bindListView(listView);
		listController.startRefresh();
	}

	@Override
	public void onLoad() {
		// getPage supplies the controller's current page number; the article screen's first
		// request uses page 1.
		cyanSdk.loadTopic(changyanId, listController.getPage(), InformationDetailActivity.PAGE_SIZE,
				new CommentLoadListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.icon_back) {
			finish();
		}
	}

	class CommentAdapter extends BaseAdapter {

		final InfromationCommentActivity activity = InfromationCommentActivity.this;

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they change whenever the list shifts.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so every text and listener below is set again on each bind to
				// keep stale data off reused views.
				convertView = getLayoutInflater().inflate(R.layout.information_comment_item, null);
			}
			// create_time is treated as milliseconds since the epoch and formatted in the device's
			// default time zone.
			Comment comment = comments.get(position);
			((TextView) convertView.findViewById(R.id.nickname)).setText(comment.passport.nickname);
			((TextView) convertView.findViewById(R.id.time)).setText(
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(comment.create_time)));
			TextView contentView = (TextView) convertView.findViewById(R.id.content);
			contentView.setText(comment.content);
			// New listeners are created on each bind because a recycled row may now stand at a
			// different position.
			contentView.setOnClickListener(new CommentItemClickListener(this, position));
			TextView dingView = (TextView) convertView.findViewById(R.id.ding);
			// For example, a support_count of 3 shows as "赞(3)".
			dingView.setText("赞(" + comment.support_count + ")");
			dingView.setOnClickListener(new CommentDingClickListener(this, position));
			return convertView;
		}
	}
}
