/*
 * Shows a static rebate process page with part of its intro sentence styled; the back button is
 * its only interaction.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * 返利流程页面
 */
public class RebateProcessActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebate_process);
		initViews();
		bindClickListeners();
	}

	private void initViews() {
		TextView titleName = (TextView) findViewById(R.id.title_name);
		TextView tv_title_intro = (TextView) findViewById(R.id.tv_title_intro);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		titleName.setText("返利流程");
		
		//部分文字设置样式
		SpannableString ss = new SpannableString("下载游戏并进行充值，单笔金额满30元即可享受高达100%的平台币返利，平台币可1:1进行充值。");
		// Span offsets are start-inclusive and end-exclusive. 0 to 9 covers 下载游戏并进行充值 with style0,
		// and 22 to 28 covers 高达100% with style1, so editing the sentence means recounting both
		// ranges.
		ss.setSpan(new TextAppearanceSpan(this, R.style.style0), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(this, R.style.style1), 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_title_intro.setText(ss, TextView.BufferType.SPANNABLE);
		tv_title_intro.setText(ss, TextView.BufferType.SPANNABLE);
		tv_title.getPaint().setFakeBoldText(true);;
		
	}

	private void bindClickListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		}
	}

}
