/*
 * Shows the news list with a slide banner as its list header. onCreateView builds the list, lays
 * the loading tip over it, and starts two requests to the same news address for page 1:
 * startRefresh reaches onLoad and loadMore, whose handler takes the rows, while loadPage's handler
 * takes the slides. Later pages come from the footer of PagedListController, which calls onLoad
 * after setting its page number. The rows, the slides and the image loader live in this fragment's
 * fields, which the adapter reads and the handlers are given this fragment to reach.
 */
package com.garletor.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.bean.Information;
import com.garletor.flycobanner.SimpleImageBanner;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.TipController;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The news (资讯) list under a banner of its slides; a row or a slide opens the article
 * (InformationDetailActivity). The news source answers the list and the slides of a column (lanmu,
 * empty for all news) in one reply: InformationListHandler takes the list, BannerLoadHandler the slides.
 */
public class InformationFragment extends Fragment implements LoadCallback {

	List<Information> bannerItems = new ArrayList<Information>();
	SimpleImageBanner banner;
	/**
	 * Rows the adapter shows; the adapter reads this list on every call, so it must hold the rows
	 * before the list is redrawn.
	 */
	List<Information> items = new ArrayList<Information>();
	InformationAdapter adapter = new InformationAdapter();
	PagedListController listController;
	TipController loadingOverlay;
	private final HttpUtils http = new HttpUtils();
	private BitmapUtils imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_information, container, false);
		// Made here rather than at field initialisation because it needs the activity, which the
		// fragment has by the time its view is created.
		imageLoader = new BitmapUtils(getActivity());
		ListView listView = (ListView) view.findViewById(R.id.list);
		listView.setEmptyView(view.findViewById(R.id.no_data));
		// Inflated with the list as parent only for its layout params; addHeaderView is what
		// attaches it.
		View header = inflater.inflate(R.layout.information_banner, listView, false);
		banner = (SimpleImageBanner) header.findViewById(R.id.sib_simple_usage);
		banner.setOnItemClickListener(new InformationBannerClickListener(this));
		// The header, and the footer bindListView adds, go in before setAdapter, which older
		// Android versions require; with them the list wraps the adapter in a
		// HeaderViewListAdapter, which PagedListController.updateAdapter unwraps.
		listView.addHeaderView(header);
		listController = new PagedListController();
		listController.setLoader(this);
		listController.bindListView(listView);
		listView.setAdapter(adapter);
		loadingOverlay = new TipController();
		loadingOverlay.attach(getActivity(), (ViewGroup) view.findViewById(R.id.main_view),
				new ReloadPageListener(this));
		// showTip needs attach to have run first, since it uses the view attach builds.
		loadingOverlay.showTip();
		listController.startRefresh();
		loadPage(1);
		return view;
	}

	@Override
	public void onLoad() {
		// The controller has already set the page: 1 from startRefresh, and one more for each
		// footer tap.
		loadMore(listController.getPage());
	}

	/** The news source's column shown here: all news. */
	String column() {
		return "";
	}

	/** A page of the news list. */
	void loadMore(int page) {
		// The column is URL-encoded before it goes into the address; the reply goes to
		// InformationListHandler, which is given this fragment.
		http.send(HttpMethod.GET, ServerApi.newsUrl(Uri.encode(column()), page), new InformationListHandler(this));
	}

	/** The banner's slides, from the given page of the news source. */
	void loadPage(int page) {
		// The same request as loadMore; only the handler differs, so the banner and the first rows
		// come from separate replies.
		http.send(HttpMethod.GET, ServerApi.newsUrl(Uri.encode(column()), page), new BannerLoadHandler(this));
	}

	class InformationAdapter extends BaseAdapter {

		final InformationFragment fragment = InformationFragment.this;

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated only when the list has no recycled row to reuse.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.information_item, parent, false);
			}
			Information item = items.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.description)).setText(item.getDescription());
			// display loads the item's thumb2 address into the thumbnail view.
			imageLoader.display((ImageView) convertView.findViewById(R.id.thumb), item.getThumb2());
			// A new listener on every bind, so a recycled row opens the item it shows now, not the
			// one it was first made for.
			convertView.setOnClickListener(new InformationItemClickListener(this, position));
			return convertView;
		}
	}
}
