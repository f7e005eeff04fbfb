/*
 * Base for fragment-hosting screens: on API 19 and later the status bar is made translucent, and
 * each screen is reported to MobclickAgent as a page and a session.
 */
package com.garletor.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the screens that hold fragments: translucent status bar and page statistics, as
 * BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat on, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// getClass() is the concrete subclass, so each screen is counted under its own name;
		// onPageStart and onResume here pair with onPageEnd and onPause below.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
}
