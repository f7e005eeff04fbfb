/*
 * Reads the game once in onCreateView from GameCenter by the gameId argument, then fills the
 * description and a horizontal strip of screenshot images built in code. Each image is tagged with
 * its index, and onClick sends the whole copied list plus that index to the viewer.
 * setUserVisibleHint sends the broadcast every time the tab becomes visible.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletor.activity.DetailViewPager;
import com.garletor.download.UserGame;
import com.garletor.download.GameCenter;
import com.lidroid.xutils.BitmapUtils;
import com.torlelia.tuiguang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The 简介 tab of a game's detail screen: the screenshots and the description of the game given as
 * "gameId", read from GameCenter; a tap on a screenshot opens the full-screen viewer DetailViewPager at
 * that picture. While it is shown the detail screen shows its download bar ("detail" broadcast).
 */
public class DetailFragment extends Fragment implements View.OnClickListener {

	/** The screenshots shown, null when the game has none. */
	private ArrayList<String> images;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail, container, false);
		// With no arguments, or when the game is not in GameCenter, the view keeps its layout
		// defaults.
		UserGame userGame = getArguments() == null ? null
				: GameCenter.getInstance().getGameById(getArguments().getInt("gameId"));
		if (userGame != null) {
			((TextView) view.findViewById(R.id.game_desc)).setText(userGame.getGame().getDescription());
			showScreenshots((LinearLayout) view.findViewById(R.id.screenshots), userGame.getGame().getScreenshots());
		}
		return view;
	}

	private void showScreenshots(LinearLayout strip, List<String> screenshots) {
		if (screenshots == null)
			return;
		// Copied into an ArrayList so that it can go into the intent as a Serializable extra.
		images = new ArrayList<String>(screenshots);
		BitmapUtils imageLoader = new BitmapUtils(getActivity());
		// 160 dp converted to pixels. Example: at density 2.0 this gives a height of 320 px and,
		// at 3/5, a width of 192 px.
		int height = (int) (160 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < images.size(); i++) {
			ImageView image = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height * 3 / 5, height);
			// The margins are raw pixels and are not scaled by density.
			params.setMargins(8, 8, 8, 8);
			strip.addView(image, params);
			imageLoader.display(image, images.get(i));
			// onClick reads this index back with an Integer cast, so the tag must stay an Integer.
			image.setTag(i);
			image.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), DetailViewPager.class).putExtra("images", images)
				.putExtra("position", (Integer) v.getTag()));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getActivity() is null when the hint arrives before the fragment is attached; in that
		// case nothing is sent.
		if (isVisibleToUser && getActivity() != null) {
			getActivity().sendBroadcast(new Intent("detail"));
		}
	}
}
