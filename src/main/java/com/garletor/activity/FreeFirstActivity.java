/*
 * Shows the free-first-recharge promotion with styled intro text, and sends the user to the card
 * screen when logged in or to the login screen otherwise. The login flag is read on each resume
 * and used by the click handler.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

/**
 * 免费首充
 */
public class FreeFirstActivity extends BaseActivity implements OnClickListener{

	/**
	 * Cached copy of the "isLoginApp" preference, read in onResume.
	 */
	private boolean isLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_first);
		initTitleAndText();
		bindClickListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so a return from the login screen picks up the new state.
		isLogin = InfoPrefs.getBoolean(this, "isLoginApp", false);
	}

	private void initTitleAndText() {
		TextView title_name = (TextView)findViewById(R.id.title_name);
		TextView tv_title_intro = (TextView)findViewById(R.id.tv_title_intro);
		TextView tv_title1 = (TextView)findViewById(R.id.tv_title1);

		title_name.setText("免费首充");

		SpannableString spanString = new SpannableString("注册手游充值助手即送抽卡神器（价值5.99元的首充卡）一张，可用于在返利宝游戏的首次充值，让人品爆发的更猛烈些吧!");

		// Character ranges 0 to 8 and 14 to 24, end exclusive, take style0 and style1.
		spanString.setSpan(new TextAppearanceSpan(this, R.style.style0), 0,8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new TextAppearanceSpan(this, R.style.style1), 14,24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// SPANNABLE keeps the spans on the shown text.
		tv_title_intro.setText(spanString, BufferType.SPANNABLE);

		// Draws the title bold through the paint rather than a bold typeface.
		tv_title1.getPaint().setFakeBoldText(true);
	}

	private void bindClickListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.get_rebeat).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			this.finish();
			break;

		case R.id.get_rebeat:
			// Logged-in users go to the card screen; others are sent to log in first.
			if (isLogin) {
				startActivity(new Intent(FreeFirstActivity.this,FirstCardActivity.class));
			}else{
				startActivity(new Intent(FreeFirstActivity.this,BenLoginActivity.class));
			}
			break;

		default:
			break;
		}
	}

}
