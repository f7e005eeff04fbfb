/*
 * Robolectric tests of where ChannelHelper gets channel data for the running app. setUp writes a
 * one-entry zip as the app's APK and points the package's sourceDir at it. One test appends an
 * encoded ChannelInfo as the zip comment and checks that it is read back and still served after
 * the APK path stops existing. The other leaves the comment empty and expects the values to come
 * from manifest meta-data.
 */
package com.garletor.bsjsdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.garletor.bsjsdk.profile.SdkManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelHelperTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private ApplicationInfo appInfo;
	private File apk;

	@Before
	public void setUp() throws Exception {
		SdkManager.init(app, true);
		// Clearing this local pref key first means each test starts without a value that an
		// earlier test may have stored.
		SdkManager.getLocalPrefs().remove("channel_ApkApendContent");
		apk = tmp.newFile("app.apk");
		// A single entry holding one byte is enough to make a valid zip archive, which
		// writeZipComment can then append the comment to.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("classes.dex"));
		zip.write(1);
		zip.close();
		// Changing the mutable package info that Robolectric's package manager returns moves the
		// path the helper reads the APK from.
		appInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		appInfo.sourceDir = apk.getPath();
	}

	@Test
	public void readsChannelAppendedToApkAndCachesIt() throws Exception {
		ChannelInfo written = new ChannelInfo();
		written.setChannelId(7);
		written.setInviteUserId(42);
		written.setNoSckPaid(true);
		ZipCommentUtil.writeZipComment(apk.getPath(), ChannelDataCodec.toBytes(written));

		ChannelInfo read = ChannelHelper.getChannelInfo(app);
		assertEquals(Integer.valueOf(7), read.getChannelId());
		assertEquals(Integer.valueOf(42), read.getInviteUserId());
		assertTrue(read.getNoSckPaid());

		// sourceDir now names a file that was never created, so a fresh read of the APK cannot
		// succeed and this result must come from what the first read kept.
		appInfo.sourceDir = new File(tmp.getRoot(), "gone.apk").getPath();
		assertEquals(42, ChannelHelper.getChannelId(app));
	}

	@Test
	public void usesManifestMetaDataWhenApkHasNoChannel() {
		Bundle meta = new Bundle();
		meta.putInt("TORLELIA_CHANNELID", 5);
		// The invite id is stored as the string "9" but read back as Integer 9, so a string
		// meta-data value must be accepted and parsed.
		meta.putString("TORLELIA_INVITEUSERID", "9");
		appInfo.metaData = meta;

		ChannelInfo read = ChannelHelper.getChannelInfo(app);
		assertEquals(Integer.valueOf(5), read.getChannelId());
		assertEquals(Integer.valueOf(9), read.getInviteUserId());
	}
}
