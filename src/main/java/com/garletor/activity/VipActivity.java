/*
 * Shows a fixed three-line privilege description, filling the middle line with the rebate
 * threshold and percentage of the game passed in the intent.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garletor.bean.Game;
import com.torlelia.tuiguang.R;

/**
 * 特权说明
 */
public class VipActivity extends BaseActivity implements View.OnClickListener {
	private Game game;// 页面展示数据
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_vip);
		initViews();
	}

	private void initViews() {
		// Expects a Serializable "game" extra; the text below dereferences it without a null
		// check.
		game = (Game) getIntent().getSerializableExtra("game");
		TextView tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("特权说明");
		findViewById(R.id.icon_back).setOnClickListener(this);
		TextView tq2_1 = (TextView) findViewById(R.id.tv_tq2_1);
		TextView tq2_2 = (TextView) findViewById(R.id.tv_tq2_2);
		TextView tq2_3 = (TextView) findViewById(R.id.tv_tq2_3);

		
		tq2_1.setText("下载返利宝内的游戏");
		// Both values are cast to int, which drops any fraction: an amount of 99.9 and a percent
		// of 5.5 read as 99 and 5.
		tq2_2.setText("充值满"+(int)game.getSectionAmount()+"元返利"+(int)game.getFirstRebatePercent()+"%平台币");
		tq2_3.setText("平台币可1:1进行充值");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:// 返回按钮
			finish();
			break;
		}
	}
}
