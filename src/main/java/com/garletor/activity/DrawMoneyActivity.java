/*
 * Lets the user request a cash withdrawal from a balance passed in the "balance" extra. initViews
 * shows the balance as the input hint and an estimated arrival time five days ahead, and onResume
 * fills in the stored alipay value from InfoPrefs. On submit, onClick checks the amount. Amounts
 * under 200 get a fee confirmation dialog; larger ones are handed to PayPwdActivity and this
 * screen closes.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garletor.dialog.MessageDialog;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DrawMoneyActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private EditText amountInput;
	private TextView alipayText;
	/**
	 * Available funds from the intent; defaults to 0 when the extra is missing, which makes every
	 * amount fail the balance check.
	 */
	private double balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw_money);
		initViews();
	}

	@Override
	public void onResume() {
		// Read on every resume, so a value saved while another screen was on top shows on return;
		// an empty value keeps the layout's text.
		String alipay = InfoPrefs.getString(this, "alipay", "");
		if (!alipay.isEmpty()) {
			alipayText.setText(alipay);
		}
		super.onResume();
	}

	@SuppressLint("SimpleDateFormat")
	private void initViews() {
		balance = getIntent().getDoubleExtra("balance", 0);
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.btn_pay_pwd).setOnClickListener(this);
		alipayText = (TextView) findViewById(R.id.tv_show_alipay);
		amountInput = (EditText) findViewById(R.id.et_draw_money);
		amountInput.setHint("当前可提现￥" + balance);
		TextView tvTime = (TextView) findViewById(R.id.time);
		((TextView) findViewById(R.id.title_name)).setText("提现");
		// Changes the process-wide default time zone, so the calendar and formatter below both
		// work in GMT+8.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Calendar.add carries past the end of the month, so day 28 of a 30-day month plus five
		// gives day 3 of the next.
		calendar.add(Calendar.DAY_OF_MONTH, 5);
		tvTime.setText("预计到账时间:"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm")
						.format(calendar.getTime()));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.btn_pay_pwd:
			String m = amountInput.getText().toString().trim();
			// Amounts must be strictly above 1 and strictly below the balance, so exactly 1 or
			// exactly the balance are both refused. Non-numeric text is treated as 0 and
			// refused.
			if (!TextUtils.isEmpty(m) && parseAmount(m) > 1) {
				if (Double.parseDouble(m) < balance) {
					// Example with balance 500: 150 goes to the in-page confirmation, 200 or 300
					// go to the payment password screen, and 500 is refused as insufficient.
					if (Double.parseDouble(m) < 200) {
						confirmWithdraw(m);
					} else {
						Intent intent = new Intent(this, PayPwdActivity.class);
						intent.putExtra("amount", m);
						startActivity(intent);
						// Finishes so that going back from the password screen skips this form.
						finish();
					}
				} else {
					AppUtils.showToast(getApplicationContext(), "金额不足", false);
				}

			} else {
				AppUtils.showToast(getApplicationContext(), "提现金额低于1元不能提现",
						false);
			}
			break;
		}
	}

	private void confirmWithdraw(String m) {
		MessageDialog enterlockDialog = new MessageDialog(this);
		enterlockDialog.setTitle("提现确认");
		enterlockDialog.setMessage("本次提现将扣除1元手续费，是否提现？");
		enterlockDialog.setPositiveText("确认");
		enterlockDialog
				.setPositiveListener(new DrawMoneyNextListener(this, m,
						enterlockDialog));
		enterlockDialog.showDialog();
	}

	/**
	 * Returns 0 for unparseable text, which the caller treats as below the minimum; the later
	 * checks parse directly because this one already passed.
	 */
	private static double parseAmount(String m) {
		try {
			return Double.parseDouble(m);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
