/*
 * Shows a game's ratings tab: a star-summary header above a paged list of comments, filled from
 * two server replies that can arrive in either order. A PagedListController calls onLoad, which
 * zeroes responseCount and sends both requests; onResponse bumps that counter on each reply, and
 * the adapter is installed once both have landed (count 2). A REFRESH_DATA broadcast, registered
 * in onResume and unregistered in onDestroy, restarts the pair at page 1. The comments list is
 * shared with CommentAdapter, so clearing or appending to it changes what the list shows on the
 * next adapter update.
 */
package com.garletor.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garletor.activity.BaseStatFragment;
import com.garletor.adapter.CommentAdapter;
import com.garletor.bean.MsgCommentList;
import com.garletor.bean.MsgCommentStar;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.TipController;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.download.DownloadManager;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privivio.view.XListView;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.json.JSONObject;

/**
 * 游戏评价
 * 
 */
public class CommentFragment extends BaseStatFragment implements  LoadCallback, HttpCallbacks.HttpCallback {

	/**
	 * Download manager taken from the ImageLoader singleton in onCreateView; protected, so
	 * subclasses can reach it.
	 */
	protected DownloadManager downloader;
	/**
	 * Inflater context saved in initViews and passed to every ServerApi call, including the calls
	 * made from the refresh receiver.
	 */
	private Context context;
	private TipController loadingHelper;
	private CommentAdapter commentAdapter;
	private PagedListController pageLoader;
	private XListView listView;
	/**
	 * Game whose comments are loaded; it stays 0 when the fragment has no arguments, and that 0 is
	 * then sent in the requests.
	 */
	private int gameId = 0;
	private UserGame gameInfo;
	/**
	 * Backing list shared with commentAdapter; a page-1 reply replaces its contents and later
	 * pages append to it.
	 */
	private List<MsgCommentList.Item> comments;
	/**
	 * Replies received since the last onLoad or refresh; a value of 2 means both the star summary
	 * and the comment page have arrived.
	 */
	private int responseCount;
	/**
	 * Star-summary header, inflated once in initViews and added to the list after the first
	 * successful summary reply.
	 */
	private View headerView;
	
	private CommentRefreshReceiver refreshReceiver;

	/**
	 * Re-read from preferences on every onResume, where it decides whether the typed-list request
	 * is sent.
	 */
	private	boolean isLoggedIn ;
	
	public static final int REQUEST_CODE=101;//请求码
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_comment, container, false);
		downloader = ImageLoader.getInstance(getActivity()).getDownloadManager();
		
		// Look up the game by its id
		Bundle gameBundle = getArguments();
		if (gameBundle != null) {
			
			// This local gameId shadows the field; initViews fills the field from the same
			// arguments.
			int gameId = gameBundle.getInt("gameId");
			gameInfo = GameCenter.getInstance().getGameById(gameId);
			if (gameInfo != null) {
				// A game found by id must carry its game record, or the assertion fails.
				Assert.assertNotNull(gameInfo.getGame());
			}
		}
		initViews(inflater.getContext(), rootView);
		return rootView;
	}
	
	// 初始化主界面
	@SuppressLint("InflateParams")
	private void initViews(Context context, View rootView) {
		this.context = context;
		loadingHelper = new TipController();
		// The loading tip covers the root view until a reply or an error hides it.
		loadingHelper.attach(getActivity(), (ViewGroup) rootView, null);
		loadingHelper.showTip();
		
		listView = (XListView) rootView.findViewById(R.id.list_view);
		listView.setOnScrollListener(new PacksScrollListener(this));
		
		Bundle args = getArguments();
		if(args != null) {
			this.gameId = args.getInt("gameId");
		}
		pageLoader = new PagedListController();
		pageLoader.setLoader(this);
		pageLoader.bindListView(listView);
		// onLoad only needs context, gameId and pageLoader, and all three are set before this
		// call.
		pageLoader.startRefresh();
		
		comments = new ArrayList<MsgCommentList.Item>();
		commentAdapter = new CommentAdapter(context, comments);
		
		// Inflated without a parent because the list attaches it later as a header.
		headerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_comment_headview, null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		 // Logged-in users get an extra typed-list request for this game with the "find" tag on
		 // every resume.
		 isLoggedIn = InfoPrefs.getBoolean(getActivity(), "isLoginApp", false);
		if (isLoggedIn) {
			ServerApi.fetchGameTypedList(getActivity(), this, gameId, "find");
		}
		//注册fragment广播
		if (refreshReceiver == null) {
			refreshReceiver = new CommentRefreshReceiver();
			IntentFilter refreshFilter = new IntentFilter();
			refreshFilter.addAction("REFRESH_DATA");
			getActivity().registerReceiver(refreshReceiver, refreshFilter);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(refreshReceiver);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		try {
			// getActivity() is null when this hint arrives before the fragment is attached, and
			// the catch absorbs the resulting exception. The "comment" broadcast is sent on every
			// visibility change, whether the fragment is being shown or hidden.
			getActivity().sendBroadcast(new Intent("comment"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroyView() {
		// Reset the response counter for the next time the view is created.
		super.onDestroyView();
		responseCount = 0;
	}
	
	@Override
	public void onResponse(int reqCode, Object resObj, boolean fromLocal) {
		// Replies are told apart by request code: 61 carries the star summary and 2 carries a page
		// of comments.
		switch (reqCode) {
			case 61://评价详情
				// The counter is bumped under the fragment's lock before the reply is parsed,
				// whatever its outcome.
				synchronized (this) {
					responseCount ++;
				}
				Gson gson = new GsonBuilder().create();
				MsgCommentStar msgCommentStar = gson.fromJson(resObj.toString(), MsgCommentStar.class);
				if(msgCommentStar.isSucceed()){
					// The header is added only while the list holds exactly one header view, so a
					// later summary reply after a refresh does not add it a second time.
					if(listView.getHeaderViewsCount()==1){
						listView.addHeaderView(headerView,null,false);
					}
				
				if(msgCommentStar != null) {
					TextView tvAvg = (TextView) headerView.findViewById(R.id.avg);
					tvAvg.setText(msgCommentStar.getData().avg + "");
					tvAvg.getPaint().setFakeBoldText(true);
					((TextView) headerView.findViewById(R.id.total)).setText("共 " + msgCommentStar.getData().total + " 人");
					
					// Each item is one star level; levels outside 1 to 5 are skipped by the
					// continue below.
					if(msgCommentStar.getData().list != null) {
						for (MsgCommentStar.Item item : msgCommentStar.getData().list) {
							if(item != null) {
								ProgressBar pb = null;;
								TextView tvPercent = null;
								if(item.star == 1) {
									pb = (ProgressBar) headerView.findViewById(R.id.progress1);
									tvPercent = (TextView) headerView.findViewById(R.id.percent1);
								} else if(item.star == 2) {
									pb = (ProgressBar) headerView.findViewById(R.id.progress2);
									tvPercent = (TextView) headerView.findViewById(R.id.percent2);
								} else if(item.star == 3) {
									pb = (ProgressBar) headerView.findViewById(R.id.progress3);
									tvPercent = (TextView) headerView.findViewById(R.id.percent3);
								} else if(item.star == 4) {
									pb = (ProgressBar) headerView.findViewById(R.id.progress4);
									tvPercent = (TextView) headerView.findViewById(R.id.percent4);
								} else if(item.star == 5) {
									pb = (ProgressBar) headerView.findViewById(R.id.progress5);
									tvPercent = (TextView) headerView.findViewById(R.id.percent5);
								} else {
									continue;
								}
								
								int percent = 0;
								if(msgCommentStar.getData().total != 0) {
									// Integer share of voters, rounded down: 3 of 8 voters gives
									// 300 / 8 = 37. A zero total leaves the value at 0 instead of
									// dividing by zero.
									percent = item.person * 100 / msgCommentStar.getData().total;
								}
								pb.setProgress(percent);
								// Leading spaces pad the text so one-, two- and three-digit
								// percentages take a similar width: 5 gets four spaces before
								// "5%", 37 gets two spaces before "37%", and 100 gets none.
								if(percent<10){
									
									tvPercent.setText("    "+percent + "%");
								}else if(percent == 100){
									
									tvPercent.setText(percent + "%");
								}else {
									tvPercent.setText("  "+percent + "%");
								}
							}
						}
					}
				}
				
				// Only the reply that arrives second installs the adapter, finishes the load and
				// hides the tip. This check sits inside the success branch, so a failed summary
				// never completes the pair here.
				if(responseCount == 2 && commentAdapter != null) {
					pageLoader.updateAdapter(commentAdapter);
					pageLoader.onLoadFinished();
					loadingHelper.hideAll();
				}
				}
				break;
			case 2://评价列表
				synchronized (this) {
					responseCount ++;
				}
				JSONObject jsonObject = (JSONObject) resObj;
				Gson gson2 = new GsonBuilder().create();
				MsgCommentList msgCommentList = gson2.fromJson(jsonObject.toString(), MsgCommentList.class);
				if (msgCommentList.isSucceed()) {
					// A page-1 reply replaces the list, so a refresh does not duplicate earlier
					// rows.
					if(msgCommentList != null && msgCommentList.getData() != null && pageLoader.getPage() == 1) {
						comments.clear();
					}
					comments.addAll(msgCommentList.getData().list);
					
					// If the summary has not arrived yet, the summary branch installs the adapter
					// later; either way this load is finished just below.
					if(responseCount == 2 ) {
						pageLoader.updateAdapter(commentAdapter);
					}
					
					// Load-more is switched off once the requested page reaches the server's
					// pageCount, for example page 3 of 3.
					if (pageLoader.getPage() >= msgCommentList.getData().pageCount) {
						pageLoader.markNoMore();
					}
					pageLoader.onLoadFinished();
					loadingHelper.hideAll();
				} else {
					AppUtils.showToast(getActivity(), msgCommentList.getMessage(), false);
				}
				break;
			default :
				break;
		}
	}
	
	@Override
	public void onError(int errCode, int httpCode) {
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
		// The tip has no retry, so it goes; load-more then asks for the failed comment page again.
		if (errCode == 2) {
			pageLoader.setPage(pageLoader.getPage() - 1);
			pageLoader.onLoadFinished();
		}
		loadingHelper.hideAll();
	}
	
	@Override
	public void onLoad() {
		// Each page is a new pair of responses, like the REFRESH_DATA reload.
		responseCount = 0;
		// Both calls use the page the controller already holds, so the summary is fetched again
		// with every page.
		ServerApi.fetchGameComments(context, this, gameId, pageLoader.getPage());
		ServerApi.fetchGameDetail(context, this, gameId);
	}
	
	/**
	 * Reloads from page 1 whenever a REFRESH_DATA broadcast arrives.
	 */
	class CommentRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			pageLoader.setPage(1);
			responseCount = 0;
			
			// Uses the fragment's saved context, because the receiver's own context parameter
			// shadows that name.
			ServerApi.fetchGameComments(CommentFragment.this.context, CommentFragment.this, gameId, 1);
			ServerApi.fetchGameDetail(CommentFragment.this.context, CommentFragment.this, gameId);
		}
	}
}
