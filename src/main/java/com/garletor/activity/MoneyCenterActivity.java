/*
 * Shows the financial details (name, Alipay account, ID card number) kept in InfoPrefs, and lets
 * each empty one be filled in through EditInfoActivity. onResume rereads everything: empty fields
 * stay tappable with a visible arrow, while filled ones show their value and lose both the click
 * and the arrow. The bottom button checks again that all three fields are filled. If the payment
 * password and security questions are both set, it just closes. Otherwise it moves on to
 * SafeCenterActivity and closes this screen, and its label changes to match.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.util.AppUtils;

public class MoneyCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvName;
	private TextView tvAlipay;
	private TextView tvIdCard;
	private ImageView nameNext;
	private ImageView alipayNext;
	private ImageView idCardNext;
	private TextView btnNext;
	/**
	 * Both flags are cached in onResume and reused by the bottom button in onClick.
	 */
	private boolean isPaypwd;
	private boolean isQuestion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_center);
		initViews();
		bindClickListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		String name = InfoPrefs.getString(this, "name", "");
		String alipay = InfoPrefs.getString(this, "alipay", "");
		String idCard = InfoPrefs.getString(this, "idCardNumber", "");
		isPaypwd = InfoPrefs.getBoolean(this, "isPaypwd", false);
		isQuestion = InfoPrefs.getBoolean(this, "userQuestion", false);

		if (TextUtils.isEmpty(name)) {
			// Listeners set in bindClickListeners are replaced here on each resume, so the current
			// values decide which rows react.
			findViewById(R.id.money_name).setOnClickListener(this);
			nameNext.setVisibility(View.VISIBLE);
		} else {
			tvName.setText(name);
			findViewById(R.id.money_name).setOnClickListener(null);
			// INVISIBLE keeps the arrow's space, so filled and empty rows line up.
			nameNext.setVisibility(View.INVISIBLE);
		}

		if (TextUtils.isEmpty(alipay)) {
			findViewById(R.id.money_alipay).setOnClickListener(this);
			alipayNext.setVisibility(View.VISIBLE);
		} else {
			tvAlipay.setText(alipay);
			findViewById(R.id.money_alipay).setOnClickListener(null);
			alipayNext.setVisibility(View.INVISIBLE);
		}

		if (TextUtils.isEmpty(idCard)) {
			findViewById(R.id.money_idCard).setOnClickListener(this);
			idCardNext.setVisibility(View.VISIBLE);
		} else {
			String substring1 = idCard.substring(0, 4);
			String substring2 = idCard.substring(idCard.length() - 4,
					idCard.length());
			// Keeps four characters at each end around ten stars, so "ABCD123456789WXYZ" shows as
			// "ABCD**********WXYZ".
			tvIdCard.setText(substring1 + "**********" + substring2);
			findViewById(R.id.money_idCard).setOnClickListener(null);
			idCardNext.setVisibility(View.INVISIBLE);
		}
		if (isPaypwd && isQuestion) {
			btnNext.setText("完成");
		} else {
			btnNext.setText("下一步");
		}
	}

	private void initViews() {
		tvName = (TextView) findViewById(R.id.tv_name);
		tvAlipay = (TextView) findViewById(R.id.tv_alipay);
		tvIdCard = (TextView) findViewById(R.id.tv_idCard);
		nameNext = (ImageView) findViewById(R.id.name_next);
		alipayNext = (ImageView) findViewById(R.id.alipay_next);
		idCardNext = (ImageView) findViewById(R.id.id_card_next);
		btnNext = (TextView) findViewById(R.id.btn_next);

		TextView titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText("财务中心");
	}

	private void bindClickListeners() {
		btnNext.setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.money_name).setOnClickListener(this);
		findViewById(R.id.money_alipay).setOnClickListener(this);
		findViewById(R.id.money_idCard).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.money_name:
			openEditInfo("name");
			break;
		case R.id.money_alipay:
			openEditInfo("alipay");
			break;
		case R.id.money_idCard:
			openEditInfo("idCardNumber");
			break;
		case R.id.btn_next:
			// The values are read again at tap time rather than taken from the views.
			String name = InfoPrefs.getString(this, "name", "");
			String alipay = InfoPrefs.getString(this, "alipay", "");
			String idCardNumber = InfoPrefs.getString(this, "idCardNumber", "");
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(alipay)
					&& !TextUtils.isEmpty(idCardNumber)) {
				if (isPaypwd && isQuestion) {
					finish();
				} else {
					Intent intent = new Intent(MoneyCenterActivity.this,
							SafeCenterActivity.class);
					startActivity(intent);
					// This screen closes after SafeCenterActivity starts, so back from there does
					// not return here.
					finish();
				}
			} else {
				AppUtils.showToast(getApplicationContext(), "请填写完整的信息", false);
			}
			break;
		case R.id.icon_back:
			finish();
			break;
		}
	}

	/**
	 * The preference key is passed as the "flag" extra, so it tells the edit screen which field to
	 * edit.
	 */
	private void openEditInfo(String name) {
		Intent intentToEditActivity = new Intent(MoneyCenterActivity.this,
				EditInfoActivity.class);
		intentToEditActivity.putExtra("flag", name);
		startActivity(intentToEditActivity);
	}
}
