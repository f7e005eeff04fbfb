/*
 * Shows the app's own label and version name, wires five buttons, and asks the server for version
 * info as soon as the screen is created. The reply comes back through onResponse with callback
 * code 53 and is stored. If it carries a version code above the installed one, the new version
 * name is shown and the version is handed to ImageLoader. The update button later checks the
 * stored reply again and passes a newer version to UpdateHelper.checkUpdate, or shows a toast. A
 * network error on any request only shows a toast.
 */
package com.garletor.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.e.a.UpdateHelper;
import com.e.a.VersionUtil;
import com.garletor.bean.MsgVersion;
import com.garletor.bean.Version;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;

public class AboutActivity extends BaseActivity implements OnClickListener,
		HttpCallbacks.HttpCallback {

	/**
	 * Written only when the reply carries a version code higher than the installed app's.
	 */
	private TextView newVersionView;
	/**
	 * Set from each code-53 reply; null when the reply has no data block.
	 */
	private Version latestVersion;
	/**
	 * Null until the code-53 reply arrives, so tapping update before then falls into the "already
	 * latest" toast.
	 */
	private MsgVersion msgVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Views are looked up before the request is sent, so newVersionView is assigned by the
		// time onResponse writes to it.
		loadVersionInfo();
		setClickListeners();
		// The answer arrives in onResponse as callback code 53, the only code handled there.
		ServerApi.fetchInviteInfo(getApplicationContext(), this);
	}

	private void loadVersionInfo() {
		TextView aboutView = (TextView) findViewById(R.id.about_title);
		TextView titleView = (TextView) findViewById(R.id.title_name);
		newVersionView = (TextView) findViewById(R.id.new_version);
		titleView.setText("关于返利宝");
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			ApplicationInfo ainfo = manager
					.getApplicationInfo(getPackageName(), 0);
			String appname = ainfo.loadLabel(manager).toString();
			String version = info.versionName;
			// Label and version name are joined with no separator, so label "A" with version "1.2"
			// shows "A1.2".
			aboutView.setText(appname + version);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the about text keeps whatever the layout gives it.
			e.printStackTrace();
		}
	}

	private void setClickListeners() {
		findViewById(R.id.update).setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.help).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.term_of_service).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update:// 版本更新
			// Every level is null-checked, because the response may lack data or a version; only a
			// version newer than the app's is handed on.
			if (msgVersion != null && msgVersion.getData() != null
					&& msgVersion.getData().getVersion() != null
					&& msgVersion.getData().getVersion().getVersionCode() > VersionUtil.getVersionCode(this)) {
				UpdateHelper.checkUpdate(this, msgVersion.getData().getVersion());
			} else {
				AppUtils.showToast(getApplicationContext(), "当前已是最新版本", false);
			}
			break;
		case R.id.icon_back:
			finish();
			break;
		case R.id.help:
			startActivity(new Intent(this, ProblemsActivity.class));
			break;
		case R.id.feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.term_of_service:
			startActivity(new Intent(this, ServiceInfoActivity.class));
			break;
		}

	}

	@Override
	public void onResponse(int callbackCode, Object object, boolean hasMore) {
		// Replies with any other code are ignored.
		switch (callbackCode) {
		case 53:
			// The reply is stored even when it fails or is not newer; the update button checks it
			// again.
			msgVersion = (MsgVersion) object;
			// A reply without a data block leaves latestVersion null, so the version text is not
			// touched.
			latestVersion = msgVersion.getData() != null
					? msgVersion.getData().getVersion() : null;
			if (msgVersion.isSucceed() && latestVersion != null
					&& latestVersion.getVersionCode() > VersionUtil
							.getVersionCode(this)) {
				newVersionView.setText(latestVersion.getVersion());
				// The newer version is also handed to the ImageLoader singleton.
				ImageLoader.getInstance(this).setUpdateInfo(latestVersion);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int callbackCode, int errorCode) {
		// Every callback code and error code gets the same toast; a stored msgVersion is left as
		// it was.
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}
}
