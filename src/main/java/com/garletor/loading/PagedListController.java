/*
 * Drives paging for a ListView. The owner sets the loader, binds the list, which adds a hidden
 * load-more footer, then calls startRefresh. Each load hides the footer and calls the loader's
 * onLoad; the loader reads getPage, fills its adapter, passes it to updateAdapter and calls
 * onLoadFinished, which shows the footer again unless markNoMore was called. Footer taps call
 * loadMore, which moves on to the next page.
 */
package com.garletor.loading;

import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * Pages a list: the loader loads the page getPage() names; a "load more" footer under the list
 * asks for the next page until markNoMore.
 */
public class PagedListController implements View.OnClickListener {

	private LoadCallback loader;
	private ListView listView;
	private TextView more;
	private int page = 1;
	private boolean hasMore = true;

	public void setLoader(LoadCallback loader) {
		this.loader = loader;
	}

	public void bindListView(ListView listView) {
		this.listView = listView;
		// The footer is a frame around the text, so hiding the text leaves an empty footer row.
		FrameLayout footer = new FrameLayout(listView.getContext());
		more = new TextView(listView.getContext());
		more.setText(R.string.load_more);
		more.setGravity(Gravity.CENTER);
		// 12 dp of padding, e.g. 24 px at density 2.
		int padding = (int) (12 * listView.getResources().getDisplayMetrics().density);
		more.setPadding(padding, padding, padding, padding);
		more.setVisibility(View.GONE);
		more.setOnClickListener(this);
		footer.addView(more, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Not selectable, so the list gives it no item clicks; the text's own click listener does
		// the loading.
		listView.addFooterView(footer, null, false);
	}

	/** Loads page 1 again. */
	public void startRefresh() {
		page = 1;
		hasMore = true;
		load();
	}

	/** Loads the next page, unless the last one is shown. */
	public void loadMore() {
		// After markNoMore this does nothing and the page stays; only startRefresh clears the
		// flag.
		if (hasMore) {
			page++;
			load();
		}
	}

	private void load() {
		if (more != null) {
			// Hidden while a load runs, so another tap can't ask for a further page before this
			// one answers.
			more.setVisibility(View.GONE);
		}
		// The loader must have been set, or this throws NullPointerException.
		loader.onLoad();
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/** Shows the adapter's rows: sets it on the list, or has the list redraw it. */
	public void updateAdapter(BaseAdapter adapter) {
		ListAdapter current = listView.getAdapter();
		// A list with headers or footers wraps its adapter, so the check is made against the
		// wrapped one.
		if (current instanceof HeaderViewListAdapter) {
			current = ((HeaderViewListAdapter) current).getWrappedAdapter();
		}
		if (current == adapter) {
			// Same adapter: it only needs redrawing.
			adapter.notifyDataSetChanged();
		} else {
			listView.setAdapter(adapter);
		}
	}

	/** The page loaded is the last one. */
	public void markNoMore() {
		hasMore = false;
	}

	/** The page has loaded: offers the next one if there is one. */
	public void onLoadFinished() {
		if (more != null) {
			more.setVisibility(hasMore ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		loadMore();
	}
}
