/*
 * Confirms and pays for the orders passed in under the "ORDER" extra. initView totals the orders,
 * lists each item and wires the two payment checkboxes. onResume requests the user's balance, and
 * onResponse uses the reply to preselect platform coins, the other payment option, or both. When
 * logged in, submit opens a confirmation dialog with a BalanceClickListener. Payment replies
 * arrive as request types 144 and 157. On success the activity finishes, opens DbRecodeActivity,
 * broadcasts "close" and deletes every stored OrderSqlite row; both payment replies and any error
 * hide the loading tips.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletor.app.MyApp;
import com.garletor.bean.MsgBase;
import com.garletor.bean.MsgIncomDetail;
import com.garletor.bean.MsgIpay;
import com.garletor.bean.OrderSqlite;
import com.garletor.dialog.MessageDialog;
import com.garletor.layout.GoodsDetailHolder;
import com.garletor.loading.TipController;
import com.garletor.util.InfoPrefs;
import com.lidroid.xutils.exception.DbException;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 付款界面
 */
public class BalanceActivity extends BaseFragmentActivity implements View.OnClickListener,HttpCallbacks.HttpCallback {
	private TextView ipayTV;
	/**
	 * Holds the latest balance reply. It stays null until request 89 answers, so the click
	 * handlers must cope with its absence.
	 */
	MsgIncomDetail messageIncomDetail;
	/**
	 * Each order's buy count doubles as its price. For example, orders with counts 2 and 3 give
	 * 5.0.
	 */
	double totalPrice;
	/**
	 * Holds one map per order, with "id" from getQid() and "price" from getBuyCount(); initView
	 * fills it.
	 */
	List<HashMap<String,String>> orderList=new ArrayList<HashMap<String, String>>();
	DecimalFormat df = new DecimalFormat("0.00");
	private ImageView goodsImg;
	private LinearLayout container;
	private View goodsDetailLayout;
	private CheckBox pauCheck, ipayCheck;
	/**
	 * True while the platform-coin checkbox is checked; kept in sync by BalanceCheckedListener.
	 */
	boolean isPaystate;    //是否选择平台币
	/**
	 * Read on every resume so that submit can send a logged-out user to BenLoginActivity instead
	 * of paying.
	 */
	private boolean isLogin;
	TextView ipayPayTV;
	private List<OrderSqlite> orderSqlites=new ArrayList<OrderSqlite>();
	TipController loadingHelper;
	int payTimes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		initView();
		initViewOnClick();
		
		
	}
	

	@Override
	public void onResume() {
		super.onResume();
		isLogin = InfoPrefs.getBoolean(BalanceActivity.this, "isLoginApp", false);
		// Fetches the user balance on every resume; the answer arrives as request type 89 in
		// onResponse.
		ServerApi.fetchUser89(this, BalanceActivity.this);
	}


	private void initView() {
		// getExtras() must not be null. A null ORDER value keeps the empty list, so the screen
		// shows 0 items and a total of 0.0.
		Object object = getIntent().getExtras().getSerializable("ORDER");
		if (object!=null) {
			orderSqlites=(List<OrderSqlite>) object;
		}
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("确定订单");
		TextView priceTV = (TextView) findViewById(R.id.goods_sum);
		pauCheck = (CheckBox) findViewById(R.id.ptb_check);
		ipayCheck = (CheckBox) findViewById(R.id.ipay_check);
		TextView allTV = (TextView) findViewById(R.id.all);
		TextView balanceTV = (TextView) findViewById(R.id.sum);
		ipayTV=(TextView) findViewById(R.id.now_money);
		ipayPayTV=(TextView) findViewById(R.id.ipay_money);
		goodsImg = (ImageView) findViewById(R.id.goods_next);
		goodsDetailLayout = findViewById(R.id.goods_detail);
		balanceTV.setText("共"+orderSqlites.size()+"件商品");
		totalPrice=0;
		for (int i = 0; i < orderSqlites.size(); i++) {
			// Traced: counts 2 and 3 give totalPrice 5.0 and two orderList entries with price "2"
			// and "3".
			totalPrice+=(double)orderSqlites.get(i).getBuyCount();
			HashMap<String, String> detailsMap=new HashMap<String, String>();
			detailsMap.put("id", String.valueOf(orderSqlites.get(i).getQid()));
			detailsMap.put("price", String.valueOf(orderSqlites.get(i).getBuyCount()));
			orderList.add(detailsMap);
		}
		priceTV.setText(String.valueOf(totalPrice));
		allTV.setText("此次夺宝需要消耗平台币:" +  totalPrice );

		ForegroundColorSpan ColorNum = new ForegroundColorSpan(getResources().getColor(
				R.color.text_color1));
		String mTxt = allTV.getText().toString().trim();
		SpannableStringBuilder style = new SpannableStringBuilder(mTxt);
		// The 12 colored characters are exactly the fixed label, up to and including the colon, so
		// only the number after it keeps the default color.
		style.setSpan(ColorNum, 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		allTV.setText(style);
		
		initItems();//初始化items
		
		loadingHelper = new TipController();
		loadingHelper.attach(this, (ViewGroup) findViewById(R.id.main_view),
				new BalanceRefreshListener(this));
		pauCheck.setOnCheckedChangeListener(new BalanceCheckedListener(this));
		ipayCheck.setOnCheckedChangeListener(new BalanceCheckedListener2(this));
		
	}

	private void initItems() {
		container = (LinearLayout) findViewById(R.id.goods_item);
		// Clearing first means that calling this again does not duplicate the rows.
		container.removeAllViews();
		for (int j = 0; j < orderSqlites.size(); j++) {
			GoodsDetailHolder holder = new GoodsDetailHolder();
			holder.inflate(this, container);
			holder.nameText.setText(orderSqlites.get(j).getName());
			holder.personCountText.setText(orderSqlites.get(j).getBuyCount() + "人次");
			ForegroundColorSpan ColorNum = new ForegroundColorSpan(getResources()
					.getColor(R.color.red4));
			String mTxt = holder.personCountText.getText().toString().trim();
			SpannableStringBuilder style = new SpannableStringBuilder(mTxt);
			// Leaves the two-character suffix "人次" uncolored. For example, "3人次" colors only "3".
			style.setSpan(ColorNum, 0, mTxt.length() - 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.personCountText.setText(style);
			container.addView(holder.getView());
		}
	}

	private void initViewOnClick() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.goods_view).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.ptb_view).setOnClickListener(this);
		findViewById(R.id.ipay_view).setOnClickListener(this);
	}

	@Override
	public void onResponse(int requestType, Object responseObj,
			boolean isRefresh) {
		if (requestType==89) {
			JSONObject json = (JSONObject) responseObj;
			messageIncomDetail = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json.toString(), MsgIncomDetail.class);
			if (messageIncomDetail.isSucceed()) {
				ipayTV.setText(String.valueOf(messageIncomDetail.getData().getBalance())+"平台币");
			// Reads getData() only when isSucceed() is true.
			if (messageIncomDetail.getData().getBalance() == 0) {
				// Preselection compares the balance with totalPrice. A balance of 0 checks only
				// ipay. With a total of 5, a balance of 10 checks only platform coins, and a
				// balance of 3 checks both. isPaystate records whether platform coins are
				// selected.
				ipayCheck.setChecked(true);
				pauCheck.setChecked(false);
				isPaystate=false;
			} else if (messageIncomDetail.getData().getBalance() - totalPrice >= 0) {
				pauCheck.setChecked(true);
				ipayCheck.setChecked(false);
				isPaystate=true;
			} else {
				ipayCheck.setChecked(true);
				pauCheck.setChecked(true);
				isPaystate=true;
			}
			}
		}else if (requestType == 144) {
			JSONObject json = (JSONObject) responseObj;
			MsgBase pauPay = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json.toString(),
					MsgBase.class);
			// Clears the local order rows only after a successful platform-coin payment. A
			// DbException is only logged and leaves the rows in place.
			if (pauPay.isSucceed()) {
				AppUtils.showToast(getApplicationContext(), "支付成功",false);
				finish();
				this.startActivity(new Intent(BalanceActivity.this,DbRecodeActivity.class));
				this.sendBroadcast(new Intent("close"));
				try {
					MyApp.db.deleteAll(OrderSqlite.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}else{
				AppUtils.showToast(getApplicationContext(), pauPay.getMessage(),false);
			}
			loadingHelper.hideAll();
		}else if (requestType == 157) {

			JSONObject json = (JSONObject) responseObj;
			MsgIpay ipayPay = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json.toString(),MsgIpay.class);

			if (ipayPay.isSucceed()) {
				// Only a successful reply whose data is null counts as a completed payment and
				// runs the same finish-and-clear steps as type 144.
				if (ipayPay.getData()==null) {
					finish();
					AppUtils.showToast(getApplicationContext(), "支付成功",false);
					this.startActivity(new Intent(BalanceActivity.this,DbRecodeActivity.class));
					this.sendBroadcast(new Intent("close"));
					try {
						MyApp.db.deleteAll(OrderSqlite.class);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				

					
			}else{
				AppUtils.showToast(getApplicationContext(), ipayPay.getMessage(),false);
			}
			loadingHelper.hideAll();
		
}
		

	}

	@Override
	public void onError(int requestType, int httpStatusCode) {
		// Shows one network message for every request type and status code.
		AppUtils.showToast(getApplicationContext(),"请检查网络后重试",false);
		loadingHelper.hideAll();
	}

	private void showPayConfirm() {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle("确认订单");
		dialog.setMessage("确认支付订单吗?");
		dialog.setPositiveText("确认");
		dialog.setPositiveListener(new BalanceClickListener(this, dialog));
		dialog.showDialog();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_view:
			// Toggles the goods detail panel and switches the arrow icon to match.
			if (goodsDetailLayout.isShown()) {
				goodsImg.setImageResource(R.drawable.next);
				goodsDetailLayout.setVisibility(View.GONE);
			} else {
				goodsImg.setImageResource(R.drawable.down);
				goodsDetailLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ptb_view:
			// If this row is tapped before the balance reply, messageIncomDetail is null; the
			// exception is caught and logged and both boxes stay as they were.
			try {
			if (!pauCheck.isChecked()) {
				// With a total of 5, a balance of 10 selects coins alone, a balance of 0 shows
				// "not enough coins", and a balance of 3 selects both. The sufficiency test runs
				// before the zero test, so a zero balance with a zero total still selects coins.
				if (messageIncomDetail.getData().getBalance()
						- totalPrice >= 0) {
					pauCheck.setChecked(true);
					ipayCheck.setChecked(false);
				} else if (messageIncomDetail.getData().getBalance() == 0) {
					AppUtils.showToast(getApplicationContext(),"平台币不足",false);
				} else {
					pauCheck.setChecked(true);
					ipayCheck.setChecked(true);
				}
			}else {
				// A checked coin box can be unchecked here only when the balance falls short of
				// the total; when the balance covers the total, tapping leaves it checked.
				if (messageIncomDetail.getData().getBalance() 
						- totalPrice < 0) {
					pauCheck.setChecked(false);
				}
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ipay_view:
			// Does nothing until the balance reply has arrived.
			if (ipayCheck!=null&&!ipayCheck.isChecked()&&messageIncomDetail!=null&&messageIncomDetail.getData()!=null) {
				// Selecting ipay unchecks coins only when the balance alone covers the total;
				// otherwise both stay checked. This row never unchecks ipay.
				if (messageIncomDetail.getData().getBalance() - totalPrice >= 0) {
					pauCheck.setChecked(false);
				} 
				ipayCheck.setChecked(true);
			}
			
			
			break;
		case R.id.submit:
			// Logged-out users go to the login screen, and no payment request is made.
			if (isLogin) {
				showPayConfirm();
			} else
				startActivity(new Intent(BalanceActivity.this, BenLoginActivity.class));
			break;
		case R.id.icon_back:
			finish();
			break;
		}
	}

	
	/**
	 * Copies the checkbox state into isPaystate on every change.
	 */
	private class CheckedListener implements
			android.widget.CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			isPaystate = isChecked;
		}
	}



	/**
	 * When checked, unchecks platform coins if the balance alone covers totalPrice. Before the
	 * balance reply the lookup throws, and the exception is caught and logged.
	 */
	private class CheckedListener2 implements
			android.widget.CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			try {
				if (isChecked) {
					if (messageIncomDetail.getData().getBalance() - totalPrice >= 0) {
						pauCheck.setChecked(false);
					}
				} 
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Dismisses the dialog it was built with, whenever its view is clicked.
	 */
	private class ClickListener implements View.OnClickListener {

		private MessageDialog dialog;

		public ClickListener(MessageDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View arg0) {
			dialog.hideDialog();
		}
	}

	/**
	 * Tapping the tip view has no effect.
	 */
	private class RefreshListener implements TipController.TipListener {
		@Override
		public void onTipClick() {
		}
	}

}
