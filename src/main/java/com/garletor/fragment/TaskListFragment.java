/*
 * Lists earning tasks page by page for one tab. PagedListController drives the paging:
 * startRefresh and the footer call onLoad, which asks ServerApi for the controller's page. The
 * reply comes back to onResponse or onError, which update the shared task list, redraw through the
 * adapter and tell the controller the load is done, so it can offer the footer again. The tab's
 * type argument is read once in onCreateView and picks both the request and the detail screen.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.activity.BaseStatFragment;
import com.garletor.activity.BenLoginActivity;
import com.garletor.activity.ShareTaskDetailActivity;
import com.garletor.activity.TaskDetialActivity;
import com.garletor.bean.MsgTask;
import com.garletor.bean.TaskInfo;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of TaskActivity: the earning tasks of argument "type" ("game": 117, "share": 120), page by
 * page until an empty page; a tap opens the task's detail screen with the task as extra "TASK".
 */
public class TaskListFragment extends BaseStatFragment implements LoadCallback, HttpCallbacks.HttpCallback,
		AdapterView.OnItemClickListener {
	private boolean game;
	private PagedListController pageLoader;
	private TaskAdapter adapter = new TaskAdapter();
	private List<TaskInfo> tasks = new ArrayList<TaskInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must be set before the view is made; a missing or other "type" counts as
		// share.
		game = "game".equals(getArguments().getString("type"));
		ListView listView = (ListView) inflater.inflate(R.layout.fragment_task_list, container, false);
		// The list has only the footer, added as not selectable, so item positions index tasks
		// directly.
		listView.setOnItemClickListener(this);
		pageLoader = new PagedListController();
		pageLoader.setLoader(this);
		pageLoader.bindListView(listView);
		// Runs onLoad for page 1 before the view is returned; the reply arrives later through
		// onResponse.
		pageLoader.startRefresh();
		return listView;
	}

	@Override
	public void onLoad() {
		if (game) {
			ServerApi.fetchPagedList117(getActivity(), this, pageLoader.getPage());
		} else {
			ServerApi.fetchPagedList120(getActivity(), this, pageLoader.getPage());
		}
	}

	@Override
	public void onResponse(int reqCode, Object resObj, boolean fromLocal) {
		// Dates in the reply are read in this pattern; a reply that isn't JSON of this shape makes
		// fromJson throw.
		MsgTask msgTask = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(resObj.toString(), MsgTask.class);
		if (!msgTask.isSucceed()) {
			AppUtils.showToast(getActivity(), msgTask.getMessage(), false);
			// Code 100000 sends the user to the login screen and clears the stored user info.
			if (msgTask.getCode() == 100000) {
				startActivity(new Intent(getActivity(), BenLoginActivity.class));
				new UserInfoStore(getActivity()).clearUserInfo();
			}
			// Returns before onLoadFinished, so the footer that load hid stays hidden and no
			// further page is offered.
			return;
		}
		List<TaskInfo> page = msgTask.getData() == null ? null : msgTask.getData().getList();
		// Page 1 is a refresh: the old rows go, so the reply replaces them rather than adding to
		// them.
		if (pageLoader.getPage() == 1) {
			tasks.clear();
		}
		// An empty or missing page ends the paging: with pages 1 and 2 full and page 3 empty, the
		// list keeps pages 1 and 2 and the footer stays hidden after page 3.
		if (page == null || page.isEmpty()) {
			pageLoader.markNoMore();
		} else {
			tasks.addAll(page);
		}
		// The first reply sets the adapter, later ones only notify it; onLoadFinished then shows
		// the footer again while more pages are expected.
		pageLoader.updateAdapter(adapter);
		pageLoader.onLoadFinished();
	}

	@Override
	public void onError(int errCode, int httpCode) {
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
		// Steps back so the next load-more asks for the failed page again.
		pageLoader.setPage(pageLoader.getPage() - 1);
		// A failed page 3 leaves page 2, so the next footer tap asks for 3 again; a failed first
		// page leaves 0, and the tap asks for 1.
		pageLoader.updateAdapter(adapter);
		pageLoader.onLoadFinished();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tab's kind picks the detail screen; the task goes along as extra "TASK".
		Intent intent = new Intent(getActivity(), game ? TaskDetialActivity.class : ShareTaskDetailActivity.class);
		intent.putExtra("TASK", tasks.get(position));
		startActivity(intent);
	}

	private class TaskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated only when the list has no recycled row.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.title)).setText(tasks.get(position).getTitle());
			((TextView) convertView.findViewById(R.id.content)).setText("+" + tasks.get(position).getAmount());
			return convertView;
		}
	}
}
