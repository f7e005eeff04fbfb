/*
 * Shows the outcome of a withdrawal: the stored alipay value and amount from InfoPrefs, and an
 * estimated arrival time five days from now. The complete button only closes the screen.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DrawResultActivity extends BaseActivity implements View.OnClickListener {
	private TextView alipayText, moneyText;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw_result);
		initViews();
	}

	@Override
	public void onResume() {
		String alipay = InfoPrefs.getString(this, "alipay", "");
		// The amount is stored as text and shown with a currency sign in front; an empty value
		// leaves the layout's default text.
		String money = InfoPrefs.getString(this, "amount", "");
		if (!alipay.isEmpty()) {
			alipayText.setText(alipay);
		}
		if (!money.isEmpty()) {
			moneyText.setText("￥" + money);
		}
		super.onResume();
	}

	@SuppressLint("SimpleDateFormat")
	private void initViews() {
		alipayText = (TextView) findViewById(R.id.tv_show_alipay);
		moneyText = (TextView) findViewById(R.id.tv_show_money);
		findViewById(R.id.btn_complete).setOnClickListener(this);
		TextView tv_time = (TextView) findViewById(R.id.time);

		// As on the withdrawal form, this resets the process-wide default zone to GMT+8, so the
		// date below is formatted in that zone, here with a Chinese year-month-day pattern.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_MONTH, 5);
		tv_time.setText("预计到账时间:"
				+ new SimpleDateFormat("yyyy年MM月dd日HH:mm").format(calendar
						.getTime()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_complete:
			finish();
			break;

		default:
			break;
		}
	}

}
