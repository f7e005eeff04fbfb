/*
 * Builds nine entry tiles in a grid from three parallel arrays, starts the banner request and
 * wires the fixed buttons to their screens. The scroll view's HeaderTouchListener posts to the
 * public handler, whose handleMessage shows or hides the banner. The banner reply also keeps the
 * ads, which the packs entry forwards to its screen.
 */
package com.garletor.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletor.activity.CategoryActivity;
import com.garletor.activity.FreeFirstActivity;
import com.garletor.activity.GameSearchActivity;
import com.garletor.activity.GamesActivity;
import com.garletor.activity.GamesPacksActivity;
import com.garletor.activity.HdCenterActivity;
import com.garletor.activity.InvateIntroActivity;
import com.garletor.activity.MyGameActivity;
import com.garletor.activity.OnLineActivity;
import com.garletor.activity.OpenServerActivity;
import com.garletor.activity.RankingActivity;
import com.garletor.activity.TaskCenterActivity;
import com.garletor.bean.BannerItem;
import com.garletor.bean.MsgSlideAds;
import com.garletor.bean.SlideAd;
import com.garletor.flycobanner.SimpleImageBanner;
import com.garletor.util.InfoPrefs;
import com.lidroid.xutils.BitmapUtils;
import com.privivio.view.listener.HeaderTouchListener;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 推荐: the slide-ad banner (40) over the entries whose icons SplashActivity stored, the two game
 * lists, the coming games (上线预告) and the game search. A drag on the entries hides the banner (up) or shows it (down).
 */
public class HomeFragment extends Fragment implements OnClickListener, Handler.Callback, HttpCallbacks.HttpCallback {

	/** Icon prefs (file "info") of the entries, with their labels and the screens they open. */
	private static final String[] ICONS = { "HOME_BANNER", "HOME_FRIEND", "HOME_FIRST", "HOME_QD", "HOME_RANKING",
			"HOME_CATEGORY", "HOME_MY_GAME", "HOME_OPEN_SERVER", "HOME_ACTIVITY" };
	/**
	 * ICONS, LABELS and SCREENS must keep the same length and order. For example, index 3 pairs
	 * HOME_QD, 签到 and TaskCenterActivity.
	 */
	private static final String[] LABELS = { "礼包中心", "邀请好友", "免费首充", "签到", "排行榜", "游戏分类", "我的游戏", "开服表", "活动中心" };
	private static final Class<?>[] SCREENS = { GamesPacksActivity.class, InvateIntroActivity.class,
			FreeFirstActivity.class, TaskCenterActivity.class, RankingActivity.class, CategoryActivity.class,
			MyGameActivity.class, OpenServerActivity.class, HdCenterActivity.class };

	/** HeaderTouchListener sends what=1 after a drag down, 2 otherwise. */
	public Handler handler = new Handler(this);
	/**
	 * Set in onCreateView before the touch listener is installed, so it exists by the time any
	 * drag message arrives.
	 */
	private SimpleImageBanner banner;
	/** The slide ads of the last 40 reply; GamesPacksActivity shows them as its banner. */
	private ArrayList<SlideAd> ads;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		banner = (SimpleImageBanner) view.findViewById(R.id.sib_simple_usage);
		GridLayout entries = (GridLayout) view.findViewById(R.id.entries);
		BitmapUtils imageLoader = new BitmapUtils(getActivity());
		for (int i = 0; i < ICONS.length; i++) {
			View entry = inflater.inflate(R.layout.home_entry_item, entries, false);
			imageLoader.display((ImageView) entry.findViewById(R.id.icon), InfoPrefs.getString(getActivity(), ICONS[i], ""));
			((TextView) entry.findViewById(R.id.name)).setText(LABELS[i]);
			// Each tile's tag is its array index, which onClick uses to pick the label's screen.
			entry.setTag(i);
			entry.setOnClickListener(this);
			entries.addView(entry);
		}
		view.findViewById(R.id.search).setOnClickListener(this);
		view.findViewById(R.id.normal_games).setOnClickListener(this);
		view.findViewById(R.id.rebteat_games).setOnClickListener(this);
		view.findViewById(R.id.online_games).setOnClickListener(this);
		view.findViewById(R.id.scroll_view).setOnTouchListener(new HeaderTouchListener(this));
		ServerApi.fetchCategories(getActivity(), this);
		return view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any value other than 1 hides the banner, so only a drag down brings it back.
		banner.setVisibility(msg.what == 1 ? View.VISIBLE : View.GONE);
		return true;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The fixed buttons match by id. Anything else, such as a grid tile, falls to default,
		// where its tag picks the screen.
		switch (v.getId()) {
		case R.id.search:
			intent = new Intent(getActivity(), GameSearchActivity.class).putExtra("flag", "game_search");
			break;
		case R.id.normal_games:
			intent = new Intent(getActivity(), GamesActivity.class).putExtra("flag", "normalGames");
			break;
		case R.id.rebteat_games:
			intent = new Intent(getActivity(), GamesActivity.class).putExtra("flag", "rebteatGames");
			break;
		case R.id.online_games:
			intent = new Intent(getActivity(), OnLineActivity.class);
			break;
		default:
			Class<?> screen = SCREENS[(Integer) v.getTag()];
			// sign-in needs an account: ask to log in first
			if (screen == TaskCenterActivity.class && !InfoPrefs.getBoolean(getActivity(), "isLoginApp", false)) {
				showLoginDialog();
				return;
			}
			intent = new Intent(getActivity(), screen);
			// Ads are attached only after a good banner reply; before that, the screen gets no
			// adsData extra.
			if (screen == GamesPacksActivity.class && ads != null)
				intent.putExtra("adsData", ads);
		}
		startActivity(intent);
	}

	/**
	 * Uses the same dialog_ok_cancel layout as MessageDialog, set after show() so that
	 * AlertDialog's own content does not replace it. Both listeners receive this fragment and the
	 * dialog.
	 */
	private void showLoginDialog() {
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_ok_cancel);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText("请先登录");
		((TextView) dialog.findViewById(R.id.dialog_content)).setText("登录后才能签到");
		dialog.findViewById(R.id.dialog_ok).setOnClickListener(new LoginDialogClickListener(this, dialog));
		dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new DismissCancelListener(this, dialog));
	}

	@Override
	public void onResponse(int tag, Object response, boolean isFromCache) {
		// Every other tag is ignored, so only a tag-40 reply changes the banner.
		if (tag != 40)
			return;
		MsgSlideAds slideAds = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
				.fromJson(((JSONObject) response).toString(), MsgSlideAds.class);
		// A failed, null or empty reply leaves the previous ads and banner untouched.
		if (slideAds.isSucceed() && slideAds.getData() != null && slideAds.getData().getList() != null
				&& slideAds.getData().getList().size() > 0) {
			// Copied into an ArrayList so that it can be sent as a Serializable intent extra.
			ads = new ArrayList<SlideAd>(slideAds.getData().getList());
			List<BannerItem> items = new ArrayList<BannerItem>();
			for (SlideAd ad : ads) {
				BannerItem item = new BannerItem();
				item.imgUrl = ad.getImageUrl();
				item.title = ad.getIntro();
				items.add(item);
			}
			// Sets the items and a delay of 2, then starts auto-scrolling; each good reply
			// restarts it with the new list.
			banner.setSource(items).setDelay(2L).startScroll();
		}
	}

	@Override
	public void onError(int tag, int error) {
		// An error on any tag gives the same toast and leaves the banner as it was.
		AppUtils.showToast(getActivity(), "请检查网络后重试", false);
	}
}
