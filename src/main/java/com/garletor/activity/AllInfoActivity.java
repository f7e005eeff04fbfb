/*
 * Shows the account security screen. onCreate binds the views and registers click handlers.
 * onResume rereads the stored profile values from InfoPrefs every time the screen returns to the
 * foreground, so edits made in the screens it opens appear on return. The name, alipay and ID card
 * rows stay tappable and show an arrow only while their stored value is empty; once a value is
 * filled, the row's listener is removed and the value is displayed. Every tap goes through one
 * onClick switch, which either goes back or opens the editing, mobile-change, pay-password or
 * security-question screen.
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

public class AllInfoActivity extends BaseActivity implements
		View.OnClickListener{

	/**
	 * Both flags are loaded in onResume and only choose the status text ("set" or "required") for
	 * the pay password and question rows.
	 */
	private boolean isPaypwd,userQuestion;
	private TextView idCardTV,alipayTV,nameTV,alipayStatus,questionStatus;
	private ImageView alipayArrow,nameArrow,idCardArrow;
	private View question;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_info);
		initView();
		initViewOnclick();
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		// An empty default stands for an unset field, which the isEmpty checks below treat as
		// still editable.
		String name = InfoPrefs.getString(AllInfoActivity.this, "name", "");
		String alipay = InfoPrefs.getString(AllInfoActivity.this, "alipay", "");
		String idcard = InfoPrefs.getString(AllInfoActivity.this, "idCardNumber", "");
		isPaypwd = InfoPrefs.getBoolean(AllInfoActivity.this, "isPaypwd", false);
		userQuestion = InfoPrefs.getBoolean(AllInfoActivity.this, "userQuestion", false);
		if (TextUtils.isEmpty(name)) {
			// Registering the listener again here restores it if an earlier resume cleared it
			// while a value was stored.
			findViewById(R.id.money_name).setOnClickListener(this);
			nameArrow.setVisibility(View.VISIBLE);
		} else {
			nameTV.setText(name);
			// Clearing the listener set in initViewOnclick makes a filled row read-only.
			findViewById(R.id.money_name).setOnClickListener(null);
			nameArrow.setVisibility(View.INVISIBLE);
		}
		
		if (TextUtils.isEmpty(alipay)) {
			findViewById(R.id.money_alipay).setOnClickListener(this);
			alipayArrow.setVisibility(View.VISIBLE);
		} else {
			alipayTV.setText(alipay);
			findViewById(R.id.money_alipay).setOnClickListener(null);
			alipayArrow.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(idcard)) {
			findViewById(R.id.money_idCard).setOnClickListener(this);
			idCardArrow.setVisibility(View.VISIBLE);
		} else {
			// Masks the ID number to its first and last four characters. For example, an
			// 18-character number shows 4 characters, ten asterisks, then the last 4. Both
			// substrings need the stored value to hold at least four characters.
			String sub = idcard.substring(0, 4);
			String end = idcard.substring(idcard.length() - 4, idcard.length());
			idCardTV.setText(sub + "**********" + end);			
			findViewById(R.id.money_idCard).setOnClickListener(null);
			idCardArrow.setVisibility(View.INVISIBLE);
		}
		// The question and pay password rows stay clickable whatever these flags say; only their
		// labels change.
		if (userQuestion) {
			questionStatus.setText("已设置");
		} else {
			questionStatus.setText("必填");
		}
		if (isPaypwd) {
			alipayStatus.setText("已设置");
		} else {
			alipayStatus.setText("必填");
		}
	}



	private void initView() {
		nameTV=(TextView) findViewById(R.id.tv_name);
		alipayTV=(TextView) findViewById(R.id.tv_alipay_info);
		idCardTV=(TextView) findViewById(R.id.tv_idCard);
		nameArrow=(ImageView) findViewById(R.id.name_next);
		alipayArrow=(ImageView) findViewById(R.id.alipay_next);
		idCardArrow=(ImageView) findViewById(R.id.id_card_next);
		TextView title=(TextView) findViewById(R.id.title_name);
		title.setText("账户安全");
		question=findViewById(R.id.safe_question);
		questionStatus=(TextView) findViewById(R.id.tv_question);
		alipayStatus=(TextView) findViewById(R.id.tv_alipay);
	}
	
	private void initViewOnclick() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		// All three profile rows start out clickable. Because onResume runs after onCreate, it has
		// the final say and removes the listeners of rows that already hold a value.
		findViewById(R.id.money_name).setOnClickListener(this);
		findViewById(R.id.money_alipay).setOnClickListener(this);
		findViewById(R.id.money_idCard).setOnClickListener(this);
		findViewById(R.id.safe_changemobile).setOnClickListener(this);
		findViewById(R.id.safe_paypwd).setOnClickListener(this);
		question.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		
		switch (v.getId()) {
		
		case R.id.icon_back:	
			finish();
			break;
		case R.id.money_name:
			// Each flag string is the same InfoPrefs key that onResume reads ("name", "alipay",
			// "idCardNumber"), so the edit screen and this screen refer to the same field.
			openEditInfo("name");
			break;
		case R.id.money_alipay:
			openEditInfo("alipay");
			break;
		case R.id.money_idCard:
			openEditInfo("idCardNumber");
			break;
		case R.id.safe_changemobile:
			Intent intent4=new Intent(AllInfoActivity.this, OldMobileActivity.class);
			intent4.putExtra("flag", "none");
			startActivity(intent4);
			break;
		case R.id.safe_paypwd:
			Intent intent3=new Intent(AllInfoActivity.this, ManagePayPwdActivity.class);
			startActivity(intent3);
			break;
		case R.id.safe_question:
			Intent intent=new Intent(AllInfoActivity.this, ManagerQuestionActivity.class);
			startActivity(intent);
			break;
		
		default:
			
			break;
		}
	}

	/**
	 * No result is returned from the edit screen; the new value shows up because onResume rereads
	 * the preferences when this screen comes back.
	 */
	private void openEditInfo(String flag) {
		Intent i = new Intent(this, EditInfoActivity.class);
		i.putExtra("flag", flag);
		startActivity(i);
	}



}
