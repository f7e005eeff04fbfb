/*
 * Settings screen with an on/off switch stored as the boolean preference "isWlan" and a cache-size
 * label with a clear-cache confirmation. The switch image follows the preference: onResume draws
 * it as on when it is set, and toggleWlan flips the stored value and redraws. The clear action
 * only raises a MessageDialog whose positive button goes to SoftSettingClearCacheListener.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletor.dialog.MessageDialog;
import com.garletor.util.CacheUtil;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

public class SoftSettingActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	TextView cacheSizeText;
	private ImageView wlanSwitch;
	private boolean wlanOn;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soft_setting);
		getCacheSize();
		initViews();
	}

	public void onResume() {
		// Only the on state is drawn here. When the preference is false, the image keeps whatever
		// the layout or an earlier toggle set.
		wlanOn = InfoPrefs.getBoolean(this, "isWlan", false);
		if (wlanOn)
			wlanSwitch.setImageResource(R.drawable.checked);
		super.onResume();
	}

	private void initViews() {
		cacheSizeText = (TextView) findViewById(R.id.show_cache_size);
		TextView titleNameText = (TextView) findViewById(R.id.title_name);
		titleNameText.setText("软件设置");
		cacheSizeText.setText(getCacheSize());
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.setting_clear_cache).setOnClickListener(this);
		findViewById(R.id.setting_wlan).setOnClickListener(this);
		wlanSwitch = (ImageView) findViewById(R.id.wlan_switch);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.setting_wlan:
			toggleWlan();
			break;
		case R.id.setting_clear_cache:
			showClearCacheDialog();
			break;
		}
	}


	@SuppressLint("SdCardPath")
	private void showClearCacheDialog() {
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle("清除缓存");
		dialog.setMessage("确认清除缓存吗?");
		dialog.setPositiveText("清除");
		dialog.setPositiveListener(new SoftSettingClearCacheListener(this, dialog));
		dialog.showDialog();
	}

	private void toggleWlan() {
		// Reads the stored value rather than the wlanOn field, so each flip works from what was
		// last saved.
		boolean onlyWlan = InfoPrefs.getBoolean(this, "isWlan", false);
		if (!onlyWlan) {
			wlanSwitch.setImageResource(R.drawable.checked);
			InfoPrefs.putBoolean(this, "isWlan", true);
		} else {
			wlanSwitch.setImageResource(R.drawable.unchecked);
			InfoPrefs.putBoolean(this, "isWlan", false);
		}
	}

	/**
	 * Returns an empty string if CacheUtil throws, so the size label shows blank and the screen
	 * stays up.
	 */
	private String getCacheSize() {
		String TotalCacheSize = "";
		try {
			TotalCacheSize = CacheUtil.getCacheSize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return TotalCacheSize;
	}
}
