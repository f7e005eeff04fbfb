/*
 * Shows the rules screen for either inviting friends or sharing articles, chosen by the "flag"
 * intent extra, and routes its submit button. The flag picks the layout in onCreate, then the
 * title and reward texts in initViews, then what submit does in onClick. The login state is
 * re-read in onResume, so it is current whenever a click arrives.
 */
package com.garletor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

/** 
 * 任务邀请
 */
public class TaskInvateActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Intent extra that selects the screen variant: "invate" for inviting, "share_zx" for one
	 * sharing variant, and any other value or null for the other sharing variant.
	 */
	private String inviteFlag;
	/**
	 * Refreshed on each resume, so coming back from the login screen updates it before submit is
	 * pressed again.
	 */
	private boolean isLoggedIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inviteFlag=getIntent().getStringExtra("flag");
		// Only the invite layout is expected to hold the to_hz view that initViews looks up in
		// that branch.
		if("invate".equals(inviteFlag)){
			setContentView(R.layout.activity_task_invate);
		}else{
			setContentView(R.layout.activity_task_share);
		}
		initViews();
		initListeners();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isLoggedIn = InfoPrefs.getBoolean(this, "isLoginApp", false);
	}
	
	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.title_name);
		TextView jbView = (TextView) findViewById(R.id.jb);
		TextView intro0View=(TextView) findViewById(R.id.win_intro);
		TextView intro1View=(TextView) findViewById(R.id.intro_1);
		TextView intro2View=(TextView) findViewById(R.id.intro_2);
		TextView title1View=(TextView) findViewById(R.id.title1);
		TextView title2View=(TextView) findViewById(R.id.title2);
		// Fake bold is set on each title view's paint rather than through a typeface.
		TextPaint tp1 = title1View.getPaint(); 
	    tp1.setFakeBoldText(true); 
	    TextPaint tp2 = title2View.getPaint(); 
	    tp2.setFakeBoldText(true); 
		if("invate".equals(inviteFlag)){
			titleView.setText("邀请说明");
			jbView.setText("+10%");
			intro0View.setText("奖励次数：无限制");
			// Looked up only in the invite branch because the share layout may lack this view.
			TextView hzView=(TextView) findViewById(R.id.to_hz);
			// setFlags replaces every paint flag with underline only, so anti-aliasing is switched
			// back on in the next line.
			hzView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  
			hzView.getPaint().setAntiAlias(true);
			hzView.setOnClickListener(this);
		}else if("share_zx".equals(inviteFlag)){
			titleView.setText("分享说明");
			jbView.setText("+10");
			intro0View.setText("奖励次数：0.1平台币/次");
			intro1View.setText("1、打开资讯任意文章");
			intro2View.setText("2、点击右上角分享按钮或文末分享按钮，分享即可获得奖励");
		}else{
			titleView.setText("分享说明");
			jbView.setText("+100");
			intro0View.setText("奖励次数：0.05平台币/次");
			intro1View.setText("1、分享资讯任意文章");
			intro2View.setText("2、分享后每拥有一个用户IP点击阅读，即可获得一次奖励");
		}
	}
	
	private void initListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.submit:
			// In the invite variant a logged-in user goes to the friend-invite screen and this
			// screen closes. Otherwise the login screen opens and this one stays on the back
			// stack, so the user returns here afterwards.
			if("invate".equals(inviteFlag)){
				// Reports an analytics event on every submit tap in the invite variant, whether or
				// not the user is logged in.
				com.umeng.analytics.MobclickAgent.onEvent(this, "click_invate");
				if (isLoggedIn) {
					Intent intent=new Intent(this,InvateFriendsActivity.class);
					intent.putExtra("type", "fanlibao");
					startActivity(intent);
					finish();
				}else{
					startActivity(new Intent(this,BenLoginActivity.class));
				}						
			}else{
				// In both share variants submit closes this screen and broadcasts the "close_task"
				// action for any registered receiver.
				finish();
				Intent intent=new Intent("close_task");
				sendBroadcast(intent);
			}
			break;
		case R.id.to_hz:
			startActivity(new Intent(this,PresidentActivity.class));
			break;
		default:
			break;
		}
	}
}
