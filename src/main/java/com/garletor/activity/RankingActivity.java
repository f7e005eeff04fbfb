/*
 * Shows a ranking screen with six image tabs, each of which swaps a fragment into the containter
 * view. The first three tabs load GameRankFragment with a type argument of 1, 2 or 3, and the last
 * three load PlayRankFragment with 1, 2 or 3. The chosen tab is marked selected and disabled while
 * the other five are enabled and deselected, so exactly one tab looks active. initViews sets up
 * the first tab the same way when the screen opens.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletor.fragment.GameRankFragment;
import com.garletor.fragment.PlayRankFragment;
import com.torlelia.tuiguang.R;

/**
 * 排行榜
 */
public class RankingActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Listed in the order onClick maps them: the first three choose GameRankFragment types, the
	 * last three PlayRankFragment types.
	 */
	private ImageView rmbTab;
	private ImageView zxbTab;
	private ImageView cxbTab;
	private ImageView thbTab;
	private ImageView renmaiTab;
	private ImageView hzbTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		initViews();
		bindClickListeners();
	}

	private void initViews() {
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("排行榜");
		rmbTab = (ImageView) findViewById(R.id.iv_rmb);
		zxbTab = (ImageView) findViewById(R.id.iv_zxb);
		cxbTab = (ImageView) findViewById(R.id.iv_cxb);
		thbTab = (ImageView) findViewById(R.id.thb);
		renmaiTab = (ImageView) findViewById(R.id.iv_renmai);
		hzbTab = (ImageView) findViewById(R.id.iv_hzb);
		
		// A disabled tab sends no click, so tapping the tab already shown does not reload its
		// fragment.
		rmbTab.setSelected(true);
		rmbTab.setEnabled(false);
		zxbTab.setEnabled(true);
		cxbTab.setEnabled(true);
		thbTab.setEnabled(true);
		renmaiTab.setEnabled(true);
		hzbTab.setEnabled(true);
		
		// The first fragment matches the tab marked selected above: GameRankFragment with type 1.
		GameRankFragment ranktFragment = new GameRankFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		ranktFragment.setArguments(bundle);
		// replace removes whatever fragment the container holds before adding the new one, so only
		// one ranking is shown at a time.
		getSupportFragmentManager().beginTransaction().replace(R.id.containter, ranktFragment).commit();
	}

	private void bindClickListeners() {
		rmbTab.setOnClickListener(this);
		zxbTab.setOnClickListener(this);
		cxbTab.setOnClickListener(this);
		thbTab.setOnClickListener(this);
		renmaiTab.setOnClickListener(this);
		hzbTab.setOnClickListener(this);

		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab case does the same three steps: mark itself selected and disabled, enable and
		// deselect the other five, then replace the fragment. A tab added here must also be reset
		// in every other case.
		switch (v.getId()) {
		case R.id.icon_back://返回键
			finish();
			break;
		case R.id.iv_rmb:
			rmbTab.setSelected(true);
			rmbTab.setEnabled(false);
			
			zxbTab.setEnabled(true);
			cxbTab.setEnabled(true);
			thbTab.setEnabled(true);
			renmaiTab.setEnabled(true);
			hzbTab.setEnabled(true);
			
			zxbTab.setSelected(false);
			cxbTab.setSelected(false);
			thbTab.setSelected(false);
			renmaiTab.setSelected(false);
			hzbTab.setSelected(false);
			
			// A fresh fragment and Bundle are created on each switch, and the type value is the
			// only thing that tells the fragment which ranking to show.
			GameRankFragment ranktFragment = new GameRankFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			ranktFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.containter, ranktFragment).commit();
			break;
		case R.id.iv_zxb:
			zxbTab.setSelected(true);
			zxbTab.setEnabled(false);
			
			rmbTab.setEnabled(true);
			cxbTab.setEnabled(true);
			thbTab.setEnabled(true);
			renmaiTab.setEnabled(true);
			hzbTab.setEnabled(true);
			
			rmbTab.setSelected(false);
			cxbTab.setSelected(false);
			thbTab.setSelected(false);
			renmaiTab.setSelected(false);
			hzbTab.setSelected(false);
			
			GameRankFragment ranktFragment2 = new GameRankFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("type", 2);
			ranktFragment2.setArguments(bundle2);
			getSupportFragmentManager().beginTransaction().replace(R.id.containter, ranktFragment2).commit();
			break;
		case R.id.iv_cxb:
			cxbTab.setSelected(true);
			cxbTab.setEnabled(false);
			
			rmbTab.setEnabled(true);
			zxbTab.setEnabled(true);
			thbTab.setEnabled(true);
			renmaiTab.setEnabled(true);
			hzbTab.setEnabled(true);
			
			rmbTab.setSelected(false);
			zxbTab.setSelected(false);
			thbTab.setSelected(false);
			renmaiTab.setSelected(false);
			hzbTab.setSelected(false);
			
			GameRankFragment ranktFragment3 = new GameRankFragment();
			Bundle bundle3 = new Bundle();
			bundle3.putInt("type", 3);
			ranktFragment3.setArguments(bundle3);
			getSupportFragmentManager().beginTransaction().replace(R.id.containter, ranktFragment3).commit();
			break;
		// This tab's id is R.id.thb, without the iv_ prefix the others use. It switches to
		// PlayRankFragment with type 1.
		case R.id.thb:
			thbTab.setSelected(true);
			thbTab.setEnabled(false);
			
			rmbTab.setEnabled(true);
			cxbTab.setEnabled(true);
			zxbTab.setEnabled(true);
			renmaiTab.setEnabled(true);
			hzbTab.setEnabled(true);
			
			rmbTab.setSelected(false);
			cxbTab.setSelected(false);
			zxbTab.setSelected(false);
			renmaiTab.setSelected(false);
			hzbTab.setSelected(false);
			
			PlayRankFragment playFragment = new PlayRankFragment();
			Bundle bundle4 = new Bundle();
			bundle4.putInt("type", 1);
			playFragment.setArguments(bundle4);
			getSupportFragmentManager().beginTransaction().replace(R.id.containter, playFragment).commit();
			break;
		case R.id.iv_renmai:
			renmaiTab.setSelected(true);
			renmaiTab.setEnabled(false);
			
			rmbTab.setEnabled(true);
			cxbTab.setEnabled(true);
			thbTab.setEnabled(true);
			zxbTab.setEnabled(true);
			hzbTab.setEnabled(true);
			
			rmbTab.setSelected(false);
			cxbTab.setSelected(false);
			thbTab.setSelected(false);
			zxbTab.setSelected(false);
			hzbTab.setSelected(false);
			
			PlayRankFragment playFragment2 = new PlayRankFragment();
			Bundle bundle5 = new Bundle();
			bundle5.putInt("type", 2);
			playFragment2.setArguments(bundle5);
			getSupportFragmentManager().beginTransaction().replace(R.id.containter, playFragment2).commit();
			break;
		// Example: tapping iv_hzb after iv_zxb re-enables and deselects zxbTab and loads
		// PlayRankFragment with type 3.
		case R.id.iv_hzb:
			hzbTab.setSelected(true);
			hzbTab.setEnabled(false);
			
			rmbTab.setEnabled(true);
			cxbTab.setEnabled(true);
			thbTab.setEnabled(true);
			renmaiTab.setEnabled(true);
			zxbTab.setEnabled(true);
			
			rmbTab.setSelected(false);
			cxbTab.setSelected(false);
			thbTab.setSelected(false);
			renmaiTab.setSelected(false);
			zxbTab.setSelected(false);
			
			PlayRankFragment playFragment3 = new PlayRankFragment();
			Bundle bundle6 = new Bundle();
			bundle6.putInt("type", 3);
			playFragment3.setArguments(bundle6);
			getSupportFragmentManager().beginTransaction().replace(R.id.containter, playFragment3).commit();
			break;
		}
	}
}
