/*
 * Drives the app's DownloadManager, obtained through the ImageLoader singleton, by enqueueing URLs
 * with a package name. Each download's state is read back from the "status" column of a query
 * cursor. A paused download must still show 193 after half a second. Once resumed, it must reach
 * 200 with a file whose length equals totalBytes and whose assets/source.txt names the path it was
 * served from.
 */
package com.torlelia.tuiguang.common.download;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import com.garletor.activity.AppDriver;
import com.torlelia.tuiguang.ImageLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download engine: a paused download resumed ends in the whole file; a URL the server refuses ends in its status. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	private final DownloadManager downloads = ImageLoader.getInstance(RuntimeEnvironment.getApplication()).getDownloadManager();

	private long enqueue(String path, String packageName) {
		// Only the path varies between tests; it picks the file the server returns or refuses.
		DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(Uri.parse("http://us.app-server.example:8080" + path));
		request.setPackageName(packageName);
		return downloads.enqueue(request);
	}

	private int status(long id) {
		Cursor cursor = downloads.query(new DownloadManager.Query().setFilterById(id));
		// The id must be in the table: moveToFirst's result is not checked, so the row is assumed
		// present.
		cursor.moveToFirst();
		return cursor.getInt(cursor.getColumnIndex("status"));
	}

	@Test
	public void aPausedDownloadResumedEndsInTheWholeFile() throws Exception {
		long id = enqueue("/files/game/paused.apk", "com.example.paused");
		downloads.pauseDownload(id);
		// Lets the engine run for 500 ms, so a pause that did not hold would show up as a status
		// other than 193.
		AppDriver.run(500);
		assertEquals(193, status(id));
		downloads.resumeDownload(id);
		AppDriver.await(() -> status(id) == 200);
		DownloadInfo info = downloads.getDownloadInfo("com.example.paused");
		File apk = new File(info.filePath);
		// A length equal to totalBytes shows that the bytes fetched before the pause and after the
		// resume make up the whole file.
		assertEquals(info.totalBytes, apk.length());
		try (ZipFile zip = new ZipFile(apk)) {
			// The served apk records its own request path in this entry, so matching it proves the
			// right file arrived.
			byte[] source = zip.getInputStream(zip.getEntry("assets/source.txt")).readAllBytes();
			assertEquals("/files/game/paused.apk", new String(source, StandardCharsets.UTF_8));
		}
	}

	@Test
	public void aUrlTheServerRefusesEndsInItsErrorStatus() throws Exception {
		long id = enqueue("/files/game/missing.zip", "com.example.missing");
		AppDriver.await(() -> status(id) == 404);
		assertEquals(404, status(id));
	}
}
