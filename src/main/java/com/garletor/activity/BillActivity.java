/*
 * Shows the wallet summary. The "isLoginApp" flag, read once in onCreate, decides whether figures
 * are fetched at all. When it is set, fetchUser89 is issued, and the id 89 reply fills eight
 * amount views, each formatted to two decimals. onResume reloads the profile fields that gate
 * withdrawals. Clicks lead to bill details, withdrawal or the login screen, depending on that same
 * flag.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garletor.bean.MsgIncomDetail;
import com.garletor.dialog.MessageDialog;
import com.garletor.util.InfoPrefs;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 账单
 * 
 */
public class BillActivity extends BaseFragmentActivity implements
		View.OnClickListener, HttpCallbacks.HttpCallback {

	private TextView balanceView, allMoneyView, yesterdayView, freezeView,
			withdrawedView, monthMoneyView, friendsMoneyView,
			personalMoneyView;
	public static final int RESULT_PROFILE_REQUEST = 101;

	private MsgIncomDetail md;
	/**
	 * Copied from InfoPrefs on every resume. realName comes from the "name" key; the other fields
	 * come from "alipay", "idCardNumber", "isPaypwd" and "userQuestion".
	 */
	String realName, alipayAccount, idCardNumber;
	boolean hasPayPassword, hasSecurityQuestion;
	private double totalIncome;
	private boolean newRegist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);

		// newRegist holds the stored "isLoginApp" flag. It is read only here, so a login completed
		// elsewhere is not seen until the activity is recreated.
		newRegist = InfoPrefs.getBoolean(this, "isLoginApp", false);
		initViews();

		bindClicks();
		if (newRegist) {
			ServerApi.fetchUser89(this, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Profile fields are reread on each resume so edits made elsewhere count in the withdraw
		// check; realName is loaded from the "name" key.
		realName = InfoPrefs.getString(this, "name", "");
		alipayAccount = InfoPrefs.getString(this, "alipay", "");
		idCardNumber = InfoPrefs.getString(this, "idCardNumber", "");
		hasPayPassword = InfoPrefs.getBoolean(this, "isPaypwd", false);
		hasSecurityQuestion = InfoPrefs.getBoolean(this, "userQuestion", false);
		// Without the flag, no request is made and the balance area shows a "view after login"
		// prompt in large text.
		if (!newRegist) {
			balanceView.setText("登录后查看");
			balanceView.setTextSize(35);
		}
	}

	private void initViews() {
		balanceView = (TextView) findViewById(R.id.balance);
		allMoneyView = (TextView) findViewById(R.id.all_money);
		yesterdayView = (TextView) findViewById(R.id.yesterday);
		freezeView = (TextView) findViewById(R.id.freeze);
		withdrawedView = (TextView) findViewById(R.id.withdrawed);
		monthMoneyView = (TextView) findViewById(R.id.month_money);
		friendsMoneyView = (TextView) findViewById(R.id.money_friends);
		personalMoneyView = (TextView) findViewById(R.id.money_chongzhi);

		((TextView) findViewById(R.id.title_name)).setText("钱包");
	}

	private void bindClicks() {
		TextView btnlookMoney = (TextView) findViewById(R.id.btn_draw_money);
		// The withdraw button is hidden but still gets its click listener, so showing it again is
		// enough to enable the withdraw flow.
		btnlookMoney.setVisibility(View.GONE);
		btnlookMoney.setOnClickListener(this);
		findViewById(R.id.show_money).setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);
	}

	@Override
	public void onResponse(int id, Object response, boolean fromCache) {
		if (id == 89) {
			JSONObject jsonObject = (JSONObject) response;
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd HH:mm:ss").create();

			// md is kept as a field because the withdraw click reads the balance from
			// md.getData().
			md = gson.fromJson(jsonObject.toString(),
					MsgIncomDetail.class);
			if (md.isSucceed()) {
				if(md.getData() != null){
					// "#0.00" always shows two decimals and at least one integer digit. For
					// example, 3.456 becomes "3.46" and 0.5 becomes "0.50".
					DecimalFormat dformat = new DecimalFormat("#0.00");
					totalIncome = md.getData().getTotalIncome();
					balanceView.setText(dformat.format(md.getData().getBalance()) + "");
					allMoneyView.setText(dformat.format(totalIncome) + "");
					yesterdayView.setText(dformat.format(md.getData().getYesterday())
							+ "");
					freezeView.setText(dformat.format(md.getData().getFreeze()) + "");
					withdrawedView.setText(dformat.format(md.getData().getWithdraw())
							+ "");
					monthMoneyView.setText(dformat.format(md.getData().getMonth()) + "");
					personalMoneyView.setText(dformat.format(md.getData().getTotalPersonal())+"");
					friendsMoneyView.setText(dformat.format(md.getData().getTotalFriend())+"");
				}else{
					balanceView.setText("请先登录");
					balanceView.setTextSize(40);
				}
			} else {
				AppUtils.showToast(getApplicationContext(), md.getMessage(),
						false);
				// A failure whose code equals 100000 also opens the login screen and clears the
				// stored user info with UserInfoStore.
				if(md.getCode() == 100000){
					Intent it = new Intent(BillActivity.this,BenLoginActivity.class);
					startActivity(it);
					new UserInfoStore(BillActivity.this).clearUserInfo();
				}
			}

		}
	}

	@Override
	public void onError(int id, int status) {
		AppUtils.showToast(this, "请检查网络后重试", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 查看明细 */
		case R.id.show_money:
			if (newRegist) {
				Intent intent = new Intent(BillActivity.this,
						BillInfoActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(BillActivity.this,
						BenLoginActivity.class));
			}
			break;
		/** 提现 */
		case R.id.btn_draw_money:
			if (newRegist) {
				/*
				 *判断个人资料是否填写完整
				 */

				if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCardNumber)
						|| TextUtils.isEmpty(alipayAccount) || !hasPayPassword
						|| !hasSecurityQuestion) {
					promptPerfectProfile();
				} else {
					Intent intent1 = new Intent(BillActivity.this,
							DrawMoneyActivity.class);
					// The balance passed to DrawMoneyActivity is the one from the last id 89
					// reply.
					intent1.putExtra("balance", md.getData().getBalance());
					startActivity(intent1);
				}

			} else {
				startActivity(new Intent(BillActivity.this,
						BenLoginActivity.class));
			}

			break;
		/** 返回 */
		case R.id.icon_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 提示完善个人资料
	 */
	private void promptPerfectProfile() {

		MessageDialog dialog = new MessageDialog(BillActivity.this);
		dialog.setTitle("完善资料");
		dialog.setMessage("为了您的账户安全，请先完善您的个人资料");
		dialog.setPositiveText("确认");
		dialog.setPositiveListener(new BillClickListener(this, dialog));
		dialog.showDialog();
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_PROFILE_REQUEST:
			// A result of 1 for RESULT_PROFILE_REQUEST triggers a new fetch so the figures
			// refresh. Any other result leaves them as they are.
			if(resultCode == 1){
				ServerApi.fetchUser89(this, this);
			}
			break;

		default:
			break;
		}
	}

}
