/*
 * Top-up screen where the user picks one of five preset amounts or types a custom one, then goes
 * on to payment. Each amount view is kept in amountViews under its view id. selectAmount marks the
 * chosen view by disabling it and stores its value in selectedAmount, which submit passes on. The
 * current balance is fetched on start and shown when request 89 returns. Any EventBusBean posted
 * while the screen is registered closes it.
 */
package com.garletor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garletor.bean.EventBusBean;
import com.garletor.bean.MsgIncomDetail;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

/** 
 * 充值
 */
public class TopUpActivity extends BaseActivity implements View.OnClickListener,HttpCallbacks.HttpCallback{
	private TextView balanceText,amountView1,amountView2,amountView3,amountView4,amountView5;
	private EditText customAmountInput;
	/**
	 * Maps each preset view id and the custom input id to its view; selectAmount depends on every
	 * id it is given being present here.
	 */
	private HashMap<Integer, TextView> amountViews = new HashMap<Integer, TextView>();
	/**
	 * Amount passed to payment; 0 means nothing is chosen, and submit then shows a toast instead.
	 */
	int selectedAmount;
	TextView nowMoneyText,coinText;
	/**
	 * The "#" pattern prints whole numbers without decimals.
	 */
	DecimalFormat pointFormat=new DecimalFormat("#");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_up);
		initViews();
		initListeners();
	}
	
	private void initViews() {
		// Registration here is paired with unregistration in onDestroy.
		EventBus.getDefault().register(this);//给当前类注册一个事件订阅者
		TextView textView = (TextView) findViewById(R.id.title_name);
		textView.setText("充值");
		ServerApi.fetchUser89(this, this);
		balanceText=(TextView) findViewById(R.id.balance);
		nowMoneyText=(TextView) findViewById(R.id.now_money);	
		coinText=(TextView) findViewById(R.id.ptb);
		amountView1 = (TextView) findViewById(R.id.cz_1);
		amountView2 = (TextView) findViewById(R.id.cz_2);
		amountView3 = (TextView) findViewById(R.id.cz_3);
		amountView4 = (TextView) findViewById(R.id.cz_4);
		amountView5 = (TextView) findViewById(R.id.cz_5);
		customAmountInput = (EditText) findViewById(R.id.cz_other);
		amountViews.put(R.id.cz_1, amountView1);
		amountViews.put(R.id.cz_2, amountView2);
		amountViews.put(R.id.cz_3, amountView3);
		amountViews.put(R.id.cz_4, amountView4);
		amountViews.put(R.id.cz_5, amountView5);
		amountViews.put(R.id.cz_other, customAmountInput);
		// Must run after amountViews is filled, because selectAmount looks the id up in it; the
		// first preset starts out selected.
		selectAmount(R.id.cz_1);
		customAmountInput.addTextChangedListener(new TopUpAmountWatcher(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Closes the screen on any EventBusBean event, whatever its content.
	 */
	public void onEventMainThread(EventBusBean event){
		finish();
	}

	private void initListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		amountView1.setOnClickListener(this);
		amountView2.setOnClickListener(this);
		amountView3.setOnClickListener(this);
		amountView4.setOnClickListener(this);
		amountView5.setOnClickListener(this);
		customAmountInput.setOnClickListener(this);
	}

	@Override
	public void onResponse(int arg0, Object arg1, boolean arg2) {
		if (arg0==89) {
			JSONObject jsonObject1=(JSONObject) arg1;
			GsonBuilder gsonb=new GsonBuilder();    
			Gson gson = gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss").create(); 
			MsgIncomDetail balanceResponse=gson.fromJson(jsonObject1.toString(), MsgIncomDetail.class);
			if (balanceResponse.isSucceed()) {
				String noticeStr="当前余额为:"+String.valueOf(balanceResponse.getData().getBalance())+"平台币";              
				balanceText.setText(noticeStr);
				ForegroundColorSpan redSpan=new ForegroundColorSpan(getResources().getColor(R.color.text_color1));
				String text0=balanceText.getText().toString().trim();
				SpannableStringBuilder style0=new SpannableStringBuilder(text0);        
				// Indices 0 to 6 cover the six-character label "当前余额为:", so the label is coloured
				// and the number is not.
				style0.setSpan(redSpan,0,6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				balanceText.setText(style0);
			}
		}
	}

	@Override
	public void onError(int arg0, int arg1) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// A positive amount goes to the payment screen as an int extra named "PAY_MONEY".
			if (selectedAmount>0) {
				Intent intent=new Intent(this,PayCheckActivity.class);
				intent.putExtra("PAY_MONEY", selectedAmount);
				startActivity(intent);
			}else{
				AppUtils.showToast(getApplicationContext(), "请选择购买金额", false);
			}
			
			break;
		case R.id.icon_back:
			finish();
			break;
		case R.id.cz_1:
			selectAmount(R.id.cz_1);
			break;
		case R.id.cz_2:
			selectAmount(R.id.cz_2);
			break;
		case R.id.cz_3:
			selectAmount(R.id.cz_3);
			break;
		case R.id.cz_4:
			selectAmount(R.id.cz_4);
			break;
		case R.id.cz_5:
			selectAmount(R.id.cz_5);
			break;
		case R.id.cz_other:
			// Tapping the custom field clears any preset choice. If the field is empty, the totals
			// are also reset and selectedAmount becomes 0, so submit will refuse until an amount
			// is given.
			if (TextUtils.isEmpty(customAmountInput.getText().toString().trim())) {
				nowMoneyText.setText("0元");
				coinText.setText("0平台币");
				selectedAmount=0;
			}
			amountView1.setEnabled(true);
			amountView2.setEnabled(true);
			amountView3.setEnabled(true);
			amountView4.setEnabled(true);
			amountView5.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Re-enables every view, then disables only the chosen one, so the disabled state marks the
	 * selection. The view's trimmed text is parsed as the amount. The coin total is twice the
	 * amount: for example, "50" gives 50元 and 100平台币.
	 */
	private void selectAmount(int selectedId) {
		try {
			for (Integer key : amountViews.keySet()) {
				amountViews.get(key).setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		amountViews.get(selectedId).setEnabled(false);
		selectedAmount = Integer.valueOf(amountViews.get(selectedId).getText()
				.toString().trim());
		nowMoneyText.setText(amountViews.get(selectedId).getText().toString().trim()+"元");
		coinText.setText(pointFormat.format(selectedAmount*2)+"平台币");
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press that starts outside the focused EditText hides the keyboard. The event is
		// always passed on, so normal touch handling still runs.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutside(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * bounds. The bounds are measured with getLocationInWindow, and a touch exactly on an edge
	 * counts as outside.
	 */
	private boolean isTouchOutside(View v, MotionEvent ev) {
		boolean result = false;
		if (v != null && v instanceof EditText) {
			// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {//仍然保留当前的焦点不清除  
				result = false;
			} else {
				result = true;
			}
		}

		return result;
	}

	/**
	 * @Description: 如果手机点击的区域是输入框以外的区域，那么隐藏键盘
	 */
	private void hideKeyboard(IBinder windowToken) {
		// A null token, as from a detached view, is skipped.
		if (windowToken != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			im.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}

}
