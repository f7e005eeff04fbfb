/*
 * Shows one game's detail screen. The game id comes from the launching intent, and the game is
 * taken from GameCenter or, if missing or lacking an icon, fetched from the server. bindGameDetail
 * then fills the header, the server-open timeline, the download button and a four-tab pager.
 * Server replies come back through onResponse, which stores a fetched game in GameCenter before
 * binding it, and updates the like icons and comment results. A broadcast receiver registered in
 * onResume switches the bottom bars, an EventBus Boolean toggles drag touch mode, and ImageLoader
 * observer callbacks refresh the active-download count. onDestroy undoes these registrations.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.garletor.bean.Game;
import com.garletor.bean.MsgBase;
import com.garletor.bean.MsgCheckGamesById;
import com.garletor.bean.MsgPraise;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.garletor.fragment.CommentFragment;
import com.garletor.fragment.DetailFragment;
import com.garletor.fragment.GameInformationFragment;
import com.garletor.fragment.GamePacksFragment;
import com.garletor.fragment.UncollectedPacksFragment;
import com.garletor.layout.MyProgress;
import com.garletor.layout.ServiceItemHolder;
import com.garletor.pagerUtils.PageItem;
import com.garletor.pagerUtils.Pages;
import com.garletor.pagerUtils.PagesAdapter;
import com.garletor.pagerUtils.SmartTabLayout;
import com.garletor.ui.GameDownloadClickListener;
import com.garletor.util.DownloadStatusView;
import com.garletor.util.InfoPrefs;
import com.garletor.util.TextUtil;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.bean.ServerOpenItem;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.socialize.UMShareAPI;

import dragtoplayout.DragTopLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import junit.framework.Assert;

import org.json.JSONObject;

/**
 * Login state, read from InfoPrefs into isLoggedIn, gates commenting, liking and sharing; it is
 * refreshed on every resume so a login finished elsewhere takes effect on return.
 */
public class GameDetailActivity extends AbActivity implements View.OnClickListener,HttpCallbacks.HttpCallback,Observer{
	private ActionReceiver actionReceiver;
	private RelativeLayout bottomLayout;
	private RelativeLayout vipBottomLayout;
	private RelativeLayout commentBottomLayout;
	private ImageLoader userManager;
	private Game game;
	private UserGame userGame;
	private TextView downloadingCountText;
	private TextView alreadyDownloadText;
	private MyProgress downloadProgress;
	private DownloadStatusView downloadHelper;
	private Bundle intentExtras;
	private ViewPager viewPager;
	private com.lidroid.xutils.BitmapUtils imageLoader;
	private SmartTabLayout tabLayout;
	private DragTopLayout dragTopLayout;
	private ImageView likeButton,likeButtonBottom;
	private boolean isLoggedIn;
	private LinearLayout serverContainer;
	/**
	 * Holds the most recently added timeline item; scrollToToday attaches its pre-draw listener to
	 * this item's view, so it must be called after the items are added.
	 */
	ServiceItemHolder serverItemView;
	HorizontalScrollView timelineScroll;

	/**
	 * Open times formatted as yyyy-MM-dd-HH-mm, one entry per server that has an open time, filled
	 * in list order by bindGameDetail.
	 */
	private ArrayList<String> serverOpenTimes = new ArrayList<>();
	/**
	 * Runs parallel to serverOpenTimes when filled by bindGameDetail: entry i is the server-list
	 * position of open time i, used by collectUpcomingServers to find the server name.
	 */
	List<Integer> upcomingServerIndexes = new ArrayList<>();
	int gameId;
	boolean pendingFlag;
	int counter;
	View commentDialogView;
	/**
	 * Limit on the comment length as measured by TextUtil.countChars, enforced by
	 * CommentTextWatcher.
	 */
	private static final int MAX_COMMENT_LENGTH = 100;
	private View kaifuView;
	
	@SuppressLint("InlinedApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_detail);
		// Registration lets onEvent(Boolean) receive posted events; onDestroy unregisters it.
		de.greenrobot.event.EventBus.getDefault().register(this);
		// On API 19 and later the status bar is made translucent so the layout can draw beneath
		// it.
		if (Build.VERSION.SDK_INT >= 19) {
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		userManager = ImageLoader.getInstance(this);
		// Registered so update() refreshes the downloading count; removed again in onDestroy.
		userManager.addObserver(this);
		initViews();
		// Must follow initViews, because the like buttons it wires are only assigned there.
		bindClickListeners();
	}
	
	private void setupServerTimeline() {
		serverContainer = (LinearLayout) findViewById(R.id.view);
		timelineScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		serverContainer.removeAllViews();
		addTimelineItems();
	}
	private void initViews(){
		kaifuView=findViewById(R.id.kaifu);
		likeButton=(ImageView) findViewById(R.id.like);
		likeButtonBottom=(ImageView) findViewById(R.id.like1);
		downloadingCountText = (TextView) findViewById(R.id.downloading_count);
		alreadyDownloadText = (TextView) findViewById(R.id.already_download);
		vipBottomLayout=(RelativeLayout) findViewById(R.id.vip_buttom);
		commentBottomLayout=(RelativeLayout) findViewById(R.id.comment_buttom);
		bottomLayout=(RelativeLayout) findViewById(R.id.bottom);
		downloadProgress = (MyProgress) findViewById(R.id.detail_game_download);
		imageLoader = new com.lidroid.xutils.BitmapUtils(this);
		// The tab strip layout is inflated into the header container before the pager and tab
		// views are looked up.
		ViewGroup header = (ViewGroup) findViewById(R.id.tab);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View children = layoutInflater.inflate(
				R.layout.demo_distribute_evenly, header, false);
		header.addView(children);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
		dragTopLayout=(DragTopLayout) findViewById(R.id.all_view);
		dragTopLayout.setOverDrag(false);
		intentExtras=getIntent().getExtras();
		// With no extras or an id of 0, nothing is fetched or bound, and the screen stays as laid
		// out.
		if (intentExtras != null) {
			gameId = intentExtras.getInt("id");
			if (gameId != 0) {
				userGame=GameCenter.getInstance().getGameById(gameId);
				if (userGame != null) {
					game=userGame.getGame();
					Assert.assertNotNull(userGame);
					// A cached game without an icon is treated as incomplete and fetched again;
					// the reply reaches onResponse, which calls bindGameDetail.
					if (game.getIcon() == null) {
						ServerApi.fetchGamePacks(getApplicationContext(), this, gameId);
					}else{
						bindGameDetail(intentExtras, game);
					}
				} else {
					ServerApi.fetchGamePacks(getApplicationContext(), this, gameId);
				}
			}
		} 
	}
	public void bindGameDetail(Bundle intentExtras,Game game) {
		// The category is read from the field, not the parameter of the same name; when absent it
		// falls back to the game's own show category.
		String category = this.intentExtras.getString("category");
		if (category == null) {
			category = game.getShowCategory();
		}
		ImageView gameLogo = (ImageView) findViewById(R.id.game_logo);
		imageLoader.configDefaultLoadingImage(R.drawable.loading);
		imageLoader.display(gameLogo, game.getIcon());
		TextView name = (TextView) findViewById(R.id.name);
		name.setText(game.getName());
		TextView title = (TextView) findViewById(R.id.title_bar);
		title.setText(game.getName());
		TextView giftText = (TextView) findViewById(R.id.game_rebate_rate);
		ImageView vipImage = (ImageView) findViewById(R.id.game_vip_logo);
			// Hidden games show neither the VIP badge nor the rebate text, and only visible badges
			// get a click listener.
			if (game.isHide()) {
				vipImage.setVisibility(View.GONE);
				giftText.setVisibility(View.GONE);
			} else {
				vipImage.setVisibility(View.VISIBLE);
				vipImage.setOnClickListener(this);
				giftText.setVisibility(View.VISIBLE);
				// The cast truncates the percentage, so a rebate of 12.7 is shown as 12 followed
				// by the percent sign.
				giftText.setText("返利" + (int) game.getFirstRebatePercent()+ "%");
			}
			TextView size = (TextView) findViewById(R.id.game_size);
			size.setText(Double.toString(game.getSize()) + "M");
			alreadyDownloadText.setText(game.getDownloadCount() + "人安装");
			// Re-read from GameCenter because the fetch path adds the game there first; the
			// userGame.getGame() calls below depend on this entry existing.
			userGame = GameCenter.getInstance().getGameById(gameId);
			
			// Each server with an open time sets the kaifu section visible. A server without one
			// hides it only while no open time has been collected.
			if (userGame.getGame().getServer() != null
					&& userGame.getGame().getServer().size() > 0) {
			for (int i = 0; i < userGame.getGame().getServer().size(); i++) {	
				// Each open time is stored as year-month-day-hour-minute joined by dashes;
				// addTimelineItems later relies on the hour and minute sitting at characters 11 to
				// 16.
				SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
				Date time=userGame.getGame().getServer().get(i).getOpenTime();
				if (time!=null) {
					kaifuView.setVisibility(View.VISIBLE);
					long timeMillis=time.getTime();
					String dateTime = date.format(time);
					serverOpenTimes.add(dateTime);
					// Recording i keeps the name lookup correct when servers without an open time
					// are skipped, since serverOpenTimes then holds fewer entries than the server
					// list.
					upcomingServerIndexes.add(i);
				}else{
					if (serverOpenTimes.isEmpty()) {
						kaifuView.setVisibility(View.GONE);
					}
				}
			}
			setupServerTimeline();
		} else {
			kaifuView.setVisibility(View.GONE);
		}
		// The helper is bound to the progress view and userGame so the button reflects download
		// state; onDestroy removes it as an ImageLoader observer.
		downloadHelper = new DownloadStatusView();
		downloadProgress.setOnClickListener(new GameDownloadClickListener(this,
				game.getId(), ImageLoader.getInstance(this).getDownloadManager()));
		downloadHelper.bind(this, downloadProgress, userGame);
		Pages pages = new Pages(this);
		// Tabs are matched by the text of each title resource; a title matching none of the four
		// branches adds no page.
		int[] tabTitleIds = getTabTitleResIds();
		for (int tabTitleId : tabTitleIds) {
			String title1 = getString(tabTitleId);
			if (title1.equals("简介")) {
				Bundle bundle = new Bundle();
				if (userGame != null) {
					if (userGame.getGame() != null) {
						bundle.putInt("gameId", userGame.getGame().getId());
					}
				}
				pages.add(PageItem.of(title1, DetailFragment.class, bundle));
			} else if (title1.equals("礼包")) {
				Bundle bundle = new Bundle();
				if (userGame != null) {
					if (userGame.getGame() != null) {
						bundle.putInt("gameId", userGame.getGame().getId());
					}
				}
				// The login state at bind time decides which packs fragment is used; logging in
				// later does not swap the page.
				isLoggedIn = InfoPrefs.getBoolean(this,
						"isLoginApp", false);
				if (isLoggedIn) {
					pages.add(PageItem.of(title1, GamePacksFragment.class, bundle));
				} else {
					pages.add(PageItem.of(title1, UncollectedPacksFragment.class,
							bundle));
				}
			} else if (title1.equals("评论")) {
				Bundle bundle = new Bundle();
				bundle.putInt("gameId", userGame.getGame().getId());
				pages.add(PageItem.of(title1, CommentFragment.class, bundle));
			}else if(title1.equals("资讯")){
				Bundle bundle = new Bundle();
				bundle.putString("gameName", userGame.getGame().getName());
				pages.add(PageItem.of(title1, GameInformationFragment.class, bundle));
			}
		}
		// The adapter is built only after every page is added, and the tab layout must be given
		// the pager after the adapter is set.
		PagesAdapter adapter = new PagesAdapter(getSupportFragmentManager(),
				pages);
		viewPager.setAdapter(adapter);
		tabLayout.setViewPager(viewPager);
	}
		
	/**
	 * The VIP badge is not wired here; bindGameDetail gives it a listener only when the game is
	 * not hidden.
	 */
	private void bindClickListeners() {
		findViewById(R.id.iv_share).setOnClickListener(this);
		findViewById(R.id.iv_share1).setOnClickListener(this);
		findViewById(R.id.title_download).setOnClickListener(this);
		findViewById(R.id.game_detail_back).setOnClickListener(this);
		findViewById(R.id.detail_game_comment).setOnClickListener(this);
		likeButton.setOnClickListener(this);
		likeButtonBottom.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isLoggedIn = InfoPrefs.getBoolean(this,"isLoginApp", false);
		// When logged in, the like state is requested with the "find" mode; the reply is handled
		// in onResponse.
		if(isLoggedIn){
			ServerApi.fetchGameTypedList(this, this, gameId, "find");
		}
		// registered once, unregistered in onDestroy
		if (actionReceiver == null) {
			actionReceiver = new ActionReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("vip");
			intentFilter.addAction("detail");
			intentFilter.addAction("packs");
			intentFilter.addAction("comment");
			intentFilter.addAction("GAME_NEWS");
			registerReceiver(actionReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		userManager.deleteObserver(this);
		userManager.deleteObserver(downloadHelper);
		// Relies on onResume having created and registered the receiver.
		unregisterReceiver(actionReceiver);
	}	
	/**
	 * Any Boolean posted on the default EventBus reaches here and is passed straight to the drag
	 * layout's touch mode.
	 */
	public void onEvent(Boolean type) {
		dragTopLayout.setTouchMode(type);
	}	
	
	class ActionReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// vip and detail show the bottom area with the VIP bar, comment shows it with the
			// comment bar, packs hides the whole area, and GAME_NEWS hides the area and the
			// comment bar; any other action changes nothing.
			if(intent.getAction().equals("vip")||intent.getAction().equals("detail")){
				bottomLayout.setVisibility(View.VISIBLE);
				vipBottomLayout.setVisibility(View.VISIBLE);
				commentBottomLayout.setVisibility(View.GONE);
			}else if(intent.getAction().equals("packs")){
				bottomLayout.setVisibility(View.GONE);
			}else if(intent.getAction().equals("comment")){
				bottomLayout.setVisibility(View.VISIBLE);
				commentBottomLayout.setVisibility(View.VISIBLE);
				vipBottomLayout.setVisibility(View.GONE);
			}else if(intent.getAction().equals("GAME_NEWS")){
				bottomLayout.setVisibility(View.GONE);
				commentBottomLayout.setVisibility(View.GONE);
			}
		}
	}
	private void scrollToToday() {
		// The runnable is posted to the scroll view, so it runs on the UI thread after work
		// already queued there.
		serverItemView.mainView.getViewTreeObserver().addOnPreDrawListener(new GameDetailPreDrawListener(this));
		timelineScroll.post(new GameDetailScrollRunnable(this));
	}
	/**
	 * Each item shows the server name; a later day shows yyyy-MM-dd, and today shows a today label
	 * with HH:mm, while a failure on one item is logged and the loop continues.
	 */
	private void addTimelineItems() {
		ArrayList<ServerOpenItem> collectUpcomingServers = collectUpcomingServers();
		if(collectUpcomingServers!=null){
			Date date=new Date();
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
			for (int i = 0; i < collectUpcomingServers.size(); i++) {
				ServerOpenItem item=collectUpcomingServers.get(i);
				serverItemView = new ServiceItemHolder();
				serverItemView.init(this, serverContainer);
				serverContainer.addView(serverItemView.getView());
				serverItemView.serviceName.setText(collectUpcomingServers.get(i).getServerName());
				try {
					String curData=dateFormat.format(date);
					String openTime=item.getOpenDate();
					// The yyyy-MM-dd pattern parses only the leading date, so the open time
					// becomes midnight of its day.
					String openDate=dateFormat.format(dateFormat.parse(openTime));
					Date openData=dateFormat.parse(item.getOpenDate());
					long openlong=openData.getTime();
					long currentlong=date.getTime();
					// For a server opening later today, midnight is already past, so this branch
					// sets nothing and the equals check below sets the today text.
					if(openlong>currentlong){
						serverItemView.timeText.setText(openDate);
					}
					if(openDate.equals(curData)){
						// Characters 11 to 16 of the stored yyyy-MM-dd-HH-mm text are the hour and
						// minute; "14-30" becomes "14:30".
						String kaifuTime=item.getOpenTime().substring(11, 16).replace("-", ":");
						serverItemView.timeText.setText("今天"+kaifuTime);
						serverItemView.serviceName.setBackgroundResource(R.drawable.lin_002);
						serverItemView.serviceIcon.setImageResource(R.drawable.lin_0002);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Returns a new list that is never null, holding one item per open time whose day is today or
	 * later; earlier days are dropped and unparsable entries are logged and skipped.
	 */
	private ArrayList<ServerOpenItem> collectUpcomingServers() {
		ArrayList<ServerOpenItem> itemHolders = new ArrayList<ServerOpenItem>();
		Date date=new Date();
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < serverOpenTimes.size(); i++) {
			String curData=dateFormat.format(date);
			try {
				String openTime=serverOpenTimes.get(i);
				String openDate=dateFormat.format(dateFormat.parse(openTime));
				Date openData=dateFormat.parse(serverOpenTimes.get(i));
				long openlong=openData.getTime();
				long currentlong=date.getTime();
				// Because the parsed time is midnight of the open day, a later day compares
				// greater than now, while today only matches through the date-string equality.
				if(openlong>currentlong||openDate.equals(curData)){
					ServerOpenItem item=new ServerOpenItem();
					item.setOpenDate(openDate);
					item.setOpenTime(serverOpenTimes.get(i));
					// The server name is looked up through the server list index stored for entry i.
					item.setServerName(userGame.getGame().getServer().get(upcomingServerIndexes.get(i)).getServerName());
					itemHolders.add(item);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return itemHolders;
	}
	/**
	 * Builds one item per stored open time by comparing the year, month and day fields of the
	 * current time with those of the open time, then scrolls via scrollToToday.
	 */
	private void buildServerTimeline() {
		for (int i = 0; i < serverOpenTimes.size(); i++) {
			serverItemView = new ServiceItemHolder();
			serverItemView.init(this, serverContainer);
			serverContainer.addView(serverItemView.getView());
			serverItemView.serviceName.setText(userGame.getGame().getServer().get(i).getServerName());
			Date date=new Date(System.currentTimeMillis());  
			SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
			String curTime = format.format(date);
			String string = serverOpenTimes.get(i);
			// Both strings split into five fields, year, month, day, hour and minute, which the
			// nested comparisons read in that order.
			String[] split2 = string.split("-");
			String[] split = curTime.split("-");
			Calendar nowCalendar = Calendar.getInstance();
		    nowCalendar.add(Calendar.DATE, -1);
		    Date yestoday = nowCalendar.getTime();
		    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		    Calendar nowCalendar1 = Calendar.getInstance();
		    nowCalendar1.add(Calendar.DATE, 1);
		    Date tomorrow = nowCalendar1.getTime();
		    serverItemView.timeText.setText(split2[0]+"-"+split2[1]+"-"+split2[2]);
			// A later year, or the same year with a later month or day, gets the upcoming style
			// and its index is recorded.
			if (Integer.parseInt(split[0]) < Integer.parseInt(split2[0])) {
				upcomingServerIndexes.add(i);
				serverItemView.serviceName.setBackgroundResource(R.drawable.lin_003);
				serverItemView.serviceIcon.setImageResource(R.drawable.lin_0003);
			} else if (Integer.parseInt(split[0]) == Integer.parseInt(split2[0])) {
				if (Integer.parseInt(split[1]) < Integer.parseInt(split2[1])) {
					upcomingServerIndexes.add(i);
					serverItemView.serviceName.setBackgroundResource(R.drawable.lin_003);
					serverItemView.serviceIcon.setImageResource(R.drawable.lin_0003);
				} else if (Integer.parseInt(split[1]) == Integer.parseInt(split2[1])) {
					if (Integer.parseInt(split[2]) < Integer.parseInt(split2[2])) {
						upcomingServerIndexes.add(i);
						serverItemView.serviceName.setBackgroundResource(R.drawable.lin_003);
						serverItemView.serviceIcon.setImageResource(R.drawable.lin_0003);
					} else if (Integer.parseInt(split[2]) == Integer.parseInt(split2[2])) {
						serverItemView.serviceName.setBackgroundResource(R.drawable.lin_002);
						serverItemView.serviceIcon.setImageResource(R.drawable.lin_0002);
						serverItemView.timeText.setText("今天" + split2[3] + ":" + split2[4]);
						if (Integer.parseInt(split[3]) < Integer.parseInt(split2[3])) {
							upcomingServerIndexes.add(i);
						}
					} else {
						serverItemView.serviceName.setBackgroundResource(R.drawable.lin_001);
						serverItemView.serviceIcon.setImageResource(R.drawable.lin_0001);
					}
				} 
			} else {
				serverItemView.serviceName.setBackgroundResource(R.drawable.lin_001);
				serverItemView.serviceIcon.setImageResource(R.drawable.lin_0001);
			}
			// Tomorrow and yesterday checks run last and override the text and style set above
			// when the stored time contains that day's date.
			if (serverOpenTimes.get(i).contains(format1.format(tomorrow))) {
				serverItemView.timeText.setText("明天" + split2[3] + ":" + split2[4]);
				serverItemView.serviceName.setBackgroundResource(R.drawable.lin_003);
				serverItemView.serviceIcon.setImageResource(R.drawable.lin_0003);
			}
			if (serverOpenTimes.get(i).contains(format1.format(yestoday))) {
				serverItemView.timeText.setText("昨天 " + split2[3] + ":" + split2[4]);
				serverItemView.serviceName.setBackgroundResource(R.drawable.lin_001);
				serverItemView.serviceIcon.setImageResource(R.drawable.lin_0001);
			}
		}
		scrollToToday();
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_download:
			startActivity(new Intent(this,DownloadActivity.class));
			break;
		case R.id.game_detail_back:
			finish();
			break;
		case R.id.game_vip_logo:
			Intent intent = new Intent(this,
					VipActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("game", game);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// Logged-out users get a toast and are sent to the login screen instead of the comment
		// dialog.
		case R.id.detail_game_comment:
			if (isLoggedIn) {
				showCommentDialog();
			} else {
				AppUtils.showToast(this,"请登录后再评论", false);
				startActivity(new Intent(this,BenLoginActivity.class));
			}
			break;
		case R.id.like:
		case R.id.like1:
			if(isLoggedIn){
				// The "edit" mode request changes the like state; its reply updates both like
				// icons in onResponse.
				ServerApi.fetchGameTypedList(this, this, gameId, "edit");
			}else{
				AppUtils.showToast(this,"请先登录", false);
			}
			break;
		case R.id.iv_share:
		case R.id.iv_share1:
			if(isLoggedIn){
				Intent intent1 = new Intent(this, InvateFriendsActivity.class);
				Bundle bundle1 = new Bundle();
				// The share screen receives the whole UserGame plus a type of "games".
				bundle1.putSerializable("usergame", userGame);
				intent1.putExtras(bundle1);
				intent1.putExtra("type", "games");
				startActivity(intent1);
			}else{
				AppUtils.showToast(this, "请登录后再分享", false);
			}
			break;
	}
	}
	/**
	 * Keeps the dialog's comment within MAX_COMMENT_LENGTH and shows a used/remaining counter.
	 */
	class CommentTextWatcher implements TextWatcher {
		private TextView textView;
		private EditText editText;
		private int selectionStart;
		private int selectionEnd;

		public CommentTextWatcher(EditText et, TextView remainTv) {
			editText = et;
			textView = remainTv;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable gameName) {
			selectionStart = editText.getSelectionStart();
			selectionEnd = editText.getSelectionEnd();
			// The watcher detaches itself while deleting so its own edits do not call
			// afterTextChanged again, then reattaches.
			editText.removeTextChangedListener(this);
			// Characters are removed one at a time just before the cursor until the count fits;
			// typing one character past the limit at the end deletes that last character.
			while (TextUtil.countChars(gameName.toString()) > MAX_COMMENT_LENGTH) {
				gameName.delete(selectionStart - 1, selectionEnd);
				selectionStart--;
				selectionEnd--;
			}
			editText.setSelection(selectionStart);
			editText.addTextChangedListener(this);

			updateRemainCount();
		}

		private void updateRemainCount() {
			// Shows used and remaining counts, so 30 characters display as 30/70.
			textView.setText(getCommentLength()+ "/"+ String.valueOf(

					MAX_COMMENT_LENGTH - getCommentLength()));
		}

		private long getCommentLength() {
			return TextUtil.countChars(editText.getText().toString());
		}
	}
	private void showCommentDialog() {
		// A new dialog view is inflated for each call; the cancel and ok buttons get their
		// listeners, and the text field gets a new watcher.
		commentDialogView = mInflater.inflate(R.layout.dialog_recommend, null);
		com.ab.util.AbDialogUtil.showDialog(commentDialogView);

		commentDialogView.findViewById(R.id.cancel).setOnClickListener(new GameDetailHideKeyboardListener(this));
		commentDialogView.findViewById(R.id.ok).setOnClickListener(new GameDetailRatingSubmitListener(this));

		EditText etComment = (EditText) commentDialogView
				.findViewById(R.id.et_comment);
		CommentTextWatcher watcher = new CommentTextWatcher(etComment,
				(TextView) commentDialogView.findViewById(R.id.remain));
		etComment.addTextChangedListener(watcher);
	}
	@Override
	public void update(Observable observable, Object data) {
		// Shows the number of active games from GameCenter, such as "3", and hides the badge when
		// it is zero.
		if (GameCenter.getInstance().countActiveGames() > 0) {
			downloadingCountText.setText(new StringBuilder().append(
					GameCenter.getInstance().countActiveGames()).toString());
			downloadingCountText.setVisibility(View.VISIBLE);
		} else {
			downloadingCountText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResponse(int reqType, Object result, boolean succeed) {
		// The date pattern lets Gson read server timestamps in the game and praise replies.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
		// A successful game lookup adds the game to GameCenter before binding, which
		// bindGameDetail needs when it reads the game back by id.
		if (reqType==94) {
			MsgCheckGamesById msgCheckGamesById=gson.fromJson(((JSONObject) result).toString(), MsgCheckGamesById.class);
			if(msgCheckGamesById.isSucceed()){
				game=msgCheckGamesById.getData().getGame();
				GameCenter.getInstance().addGame(game);
				bindGameDetail(intentExtras, game);
			}
		}
		if(reqType==86){
			MsgPraise msgPraise=gson.fromJson(((JSONObject) result).toString(), MsgPraise.class);
			if(msgPraise.isSucceed()){
				// No data or a false praise flag shows the plain like icon; a true flag shows the
				// highlighted one.
				if (msgPraise.getData()==null) {
					likeButton.setBackgroundResource(R.drawable.like);
					likeButtonBottom.setBackgroundResource(R.drawable.like);
				}else if(msgPraise.getData().isPraise()){
					likeButton.setBackgroundResource(R.drawable.zan_hover);
					likeButtonBottom.setBackgroundResource(R.drawable.zan_hover);
				}else{
					likeButton.setBackgroundResource(R.drawable.like);
					likeButtonBottom.setBackgroundResource(R.drawable.like);
				}
			}else{
				// A failure code of 100000 clears the stored user info.
				if(msgPraise.getCode()==100000){
					new UserInfoStore(this).clearUserInfo();
				}
			}
		}
		// This reply is read through toString() with a plain Gson; success shows a toast and
		// broadcasts REFRESH_DATA, and failure shows the server message.
		if(reqType==3){
			Gson gson1 = new GsonBuilder().create();
			MsgBase msg= gson1.fromJson(result.toString(), MsgBase.class);
			if (msg.isSucceed()) {
				AppUtils.showToast(this, "添加评论成功 ", false);
				sendBroadcast(new Intent("REFRESH_DATA"));
			} else {
				AppUtils.showToast(this, msg.getMessage(), false);
				if(msg.getCode()==100000){
					new UserInfoStore(this).clearUserInfo();
				}
			}
		}
	}
	@Override
	public void onError(int reqType, int errCode) {
		AppUtils.showToast(getApplicationContext(),
				"请检查网络后充实", false);
	}
	/**
	 * The array order sets the tab order, and bindGameDetail maps each title's text to its
	 * fragment.
	 */
	public static int[] getTabTitleResIds() {
		return new int[] { R.string.detail, R.string.pack, R.string.comment,R.string.zixun };
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);  
		// The result is forwarded so the share library can finish flows started from this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
