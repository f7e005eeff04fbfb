/*
 * Shows the lucky codes passed in the "luckyCode" extra as one spaced line of text.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

public class LuckyCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lucky_code);
		initViews();
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.title_name);
		TextView showCode = (TextView) findViewById(R.id.show_code);
		titleView.setText("夺宝号码");
		String code = getIntent().getStringExtra("luckyCode");
		code = code.substring(1, code.length() - 1);
		code = code.replace(",", "\u3000\u3000");
		showCode.setText(code);

		findViewById(R.id.icon_back).setOnClickListener(
				new CloseClickListener(this));
	}

}
