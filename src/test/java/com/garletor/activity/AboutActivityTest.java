package com.garletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.garletor.bean.MsgVersion;
import com.google.gson.Gson;
import com.torlelia.tuiguang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 8 of core.md: the about screen offers the update only when 53 names a higher versionCode than the app's (1). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	private static MsgVersion answer(int versionCode) {
		return new Gson().fromJson("{\"succeed\":true,\"code\":0,\"data\":{\"version\":{\"version\":\"1." + versionCode
				+ "\",\"versionCode\":" + versionCode + ",\"verType\":\"recommend\",\"updateMessage\":\"修复若干问题\","
				+ "\"updateUrl\":\"http://us.app-server.example:8080/files/app/Sampleapp.apk\"}}}", MsgVersion.class);
	}

	@Test
	public void updateIsOfferedOnlyForAHigherVersionCode() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		AppDriver.run(500);
		View update = about.findViewById(R.id.update);
		TextView newVersion = (TextView) about.findViewById(R.id.new_version);
		// the stand-in serves no 53
		update.performClick();
		assertEquals("当前已是最新版本", AppDriver.toast());

		about.onResponse(53, answer(1), false);
		update.performClick();
		AppDriver.run(500);
		assertEquals("", newVersion.getText().toString());
		assertNull(ShadowDialog.getLatestDialog());

		about.onResponse(53, answer(2), false);
		update.performClick();
		AppDriver.run(500);
		assertEquals("1.2", newVersion.getText().toString());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("修复若干问题", ((TextView) prompt.findViewById(R.id.choice_one_text)).getText().toString());
	}
}
