/*
 * Shows the invite-friends intro screen and routes its three taps: back closes the screen, the
 * underlined heading opens IntroActivity, and the invite button goes either to
 * InvateFriendsActivity or to login. The login flag is read from InfoPrefs in onResume, not in
 * onCreate, so a login finished in BenLoginActivity counts once the user comes back here.
 */
package com.garletor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

public class InvateIntroActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Copy of the "isLoginApp" preference, refreshed on every resume; false sends the invite tap
	 * to login.
	 */
	private boolean isLoginApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invate_intro);
		initViews();
		bindClickListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		isLoginApp = InfoPrefs
				.getBoolean(InvateIntroActivity.this, "isLoginApp", false);
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.title_name);
		TextView tvIntro1 = (TextView) findViewById(R.id.tv_title);
		TextView tvTitle0 = (TextView) findViewById(R.id.tv_title0);
		TextView tvIntro2 = (TextView) findViewById(R.id.tv_title_intro);
		TextView tvIntro3 = (TextView) findViewById(R.id.tv_title_intro1);
		titleView.setText("邀请好友");
		TextPaint tp =  tvTitle0.getPaint();
		tp.setFakeBoldText(true);
		// setFlags replaces the paint's whole flag set, so anti-aliasing is switched back on after
		// it.
		tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tp.setAntiAlias(true);

		TextPaint tp1 =  tvIntro1.getPaint();
		TextPaint tp2 =  tvIntro2.getPaint();
		TextPaint tp3 = tvIntro3.getPaint();
		tp1.setFakeBoldText(true);
		tp2.setFakeBoldText(true);
		tp3.setFakeBoldText(true);
	}

	private void bindClickListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.invate_friends).setOnClickListener(this);
		// tv_title0 is styled as a link above, and this listener makes it act as one.
		findViewById(R.id.tv_title0).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.tv_title0:
			Intent intent2 = new Intent(InvateIntroActivity.this,
					IntroActivity.class);
			startActivity(intent2);
			break;
		case R.id.invate_friends:
			if (isLoginApp) {
				Intent intent = new Intent(InvateIntroActivity.this,
						InvateFriendsActivity.class);
				// The "type" extra is what the invite screen receives.
				intent.putExtra("type", "fanlibao");
				startActivity(intent);
			} else {
				Intent intent1 = new Intent(InvateIntroActivity.this,
						BenLoginActivity.class);
				startActivity(intent1);
			}
			break;
		}
	}
}
