/*
 * Shows a three-page swipeable introduction and at the same time asks the server for request 131.
 * That reply supplies icon and QQ group values, which are cached in InfoPrefs. The pages are
 * inflated and handed to the pager adapter in order, and startbutton opens the home tabs and
 * closes this screen.
 */
package com.garletor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.garletor.bean.MsgSystemPic;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks.HttpCallback;
import com.torlelia.tuiguang.common.ServerApi;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 引导页
 */
public class Whatsnew extends Activity implements HttpCallback {

	private ViewPager viewPager; // android-support-v4中的滑动组件
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsnew_viewpager);
		viewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		// Requested before the pages are built; the reply arrives later through onResponse under
		// code 131.
		ServerApi.fetchUser131(this, this);// 获取广告页面
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent, so the root layout parameters of each page are not applied at
		// inflation time.
		View view1 = inflater.inflate(R.layout.whats1, null);
		View view2 = inflater.inflate(R.layout.whats2, null);
		View view3 = inflater.inflate(R.layout.whats3, null);
		
		//封装引导页面
		ArrayList<View> views = new ArrayList<View>();
		// List order is page order: whats1 first, whats3 last.
		views.add(view1);
		views.add(view2);
		views.add(view3);
		
		WhatsnewPagerAdapter pagerAdapter = new WhatsnewPagerAdapter(this, views);
		viewPager.setAdapter(pagerAdapter);
	}



	/**
	 * Public with a single View argument, the form Android requires for a handler named by a
	 * layout's onClick attribute.
	 */
	public void startbutton(View v) {
		Intent intent = new Intent();
		intent.setClass(this, HomeTabActivity.class);
		startActivity(intent);
		Whatsnew.this.finish();
	}

	@Override
	public void onResponse(int requestCode, Object result, boolean fromCache) {
		if (requestCode == 131) {
			JSONObject json = (JSONObject) result;
			// Parsed into MsgSystemPic with the same date format as the register response. Every
			// value below is read through getData(), and the icon values also through getIcon().
			MsgSystemPic pic = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(json.toString(), MsgSystemPic.class);

			// Eleven icon values map in order to the keys SPLASH_ICON through HOME_ACTIVITY, then
			// six plain strings follow: the QQ group values and hideVersion.
			InfoPrefs.putString(Whatsnew.this, "SPLASH_ICON", pic.getData()
					.getIcon().getIcon1());
			InfoPrefs.putString(Whatsnew.this, "HOME_BANNER", pic.getData()
					.getIcon().getIcon2());
			InfoPrefs.putString(Whatsnew.this, "HOME_FRIEND", pic.getData()
					.getIcon().getIcon3());
			InfoPrefs.putString(Whatsnew.this, "HOME_FIRST", pic.getData()
					.getIcon().getIcon4());
			InfoPrefs
					.putString(Whatsnew.this, "HOME_QD", pic.getData()
							.getIcon().getIcon5());
			InfoPrefs.putString(Whatsnew.this, "HOME_RANKING", pic.getData()
					.getIcon().getIcon6());
			InfoPrefs.putString(Whatsnew.this, "HOME_CATEGORY", pic.getData()
					.getIcon().getIcon7());
			InfoPrefs.putString(Whatsnew.this, "HOME_MY_GAME", pic.getData()
					.getIcon().getIcon8());
			InfoPrefs.putString(Whatsnew.this, "HOME_OPEN_SERVER", pic
					.getData().getIcon().getIcon9());
			InfoPrefs.putString(Whatsnew.this, "LOGIN_ICON", pic.getData()
					.getIcon().getIcon10());
			InfoPrefs.putString(Whatsnew.this, "HOME_ACTIVITY", pic.getData()
					.getIcon().getIcon11());
			InfoPrefs.putString(Whatsnew.this, "QQ_GROUP", pic
					.getData().getQqGroup());
			InfoPrefs.putString(Whatsnew.this, "qqGroupNum", pic
					.getData().getQqGroupNum());
			InfoPrefs.putString(Whatsnew.this, "Qqone", pic
					.getData().getQqone());
			InfoPrefs.putString(Whatsnew.this, "Qqtwo", pic
					.getData().getQqtwo());
			InfoPrefs.putString(Whatsnew.this, "Qqthree", pic
					.getData().getQqthree());
			InfoPrefs.putString(Whatsnew.this, "hideVersion", pic
					.getData().getHideVersion());
			
		}
	}

	/**
	 * Failures are ignored: previously stored InfoPrefs values stay as they are, and the pages
	 * still work.
	 */
	@Override
	public void onError(int requestCode, int errorCode) {

	}
}
