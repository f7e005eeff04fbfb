/*
 * Base class for plain activities. It turns on a translucent status bar on KitKat and later and
 * reports page start, page end, resume and pause to Umeng's MobclickAgent. It also hides the soft
 * keyboard when a touch reaches the activity and forces a default configuration whenever resources
 * are fetched.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类
 */
@SuppressLint("InlinedApi")
public class BaseActivity extends Activity {
	/**
	 * Fetched in onCreate; onTouchEvent depends on it being set.
	 */
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    
	        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);    
	        }
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
	    MobclickAgent.onResume(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd(this.getClass().getName()); 
	     MobclickAgent.onPause(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach this method. The focus and token checks
		// make sure there is a focused window to hide the keyboard from.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public Resources getResources() {
	  // Runs on every resource lookup and resets the configuration to defaults each time, so
	  // settings such as font scale do not follow the system values.
	  Resources res = super.getResources();
	  Configuration config=new Configuration();
	  config.setToDefaults();
	  res.updateConfiguration(config,res.getDisplayMetrics() );
	  return res;
	}

}
