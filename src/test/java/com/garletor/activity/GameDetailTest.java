/*
 * Drives the game detail screen for game id 1: it waits for the name, then checks the download
 * label on the screen's MyProgress bar. It then builds a row from DefaultGameAdapter over
 * GameCenter's games and uses that row twice, once to reopen the detail and once to start the
 * download. The bar and the row's button both read the same GameCenter game, so when the download
 * ends both show 安装. Every wait goes through await, which clicks through the non-WIFI prompt so
 * that no download sits waiting on it.
 */
package com.garletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garletor.adapter.DefaultGameAdapter;
import com.garletor.download.GameCenter;
import com.garletor.layout.MyProgress;
import com.torlelia.tuiguang.R;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A game's detail (94), and a game row's download button downloading the game. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	/** Runs until the condition holds, answering OK to each "确认在非WIFI环境下下载?" (the network is mobile data). */
	private static void await(Callable<Boolean> condition) throws Exception {
		AppDriver.await(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				// A dialog with any other text fails the test here instead of being clicked.
				assertEquals("确认在非WIFI环境下下载?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
				dialog.findViewById(R.id.dialog_ok).performClick();
			}
			// The condition is read after the dialog step, so a prompt that is showing is answered
			// before the result is checked.
			return condition.call();
		});
	}

	@Test
	public void aGameRowOpensTheDetailAndItsDownloadButtonDownloadsTheGame() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("id", 1);
		final GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
		final TextView name = (TextView) detail.findViewById(R.id.name);
		await(() -> name.getText().length() > 0);
		assertEquals("Sample Quest", name.getText().toString());
		final MyProgress bar = (MyProgress) detail.findViewById(R.id.detail_game_download);
		assertEquals("下载(12.5M)", bar.getLabel());

		// This adapter reads the same GameCenter list that the detail screen's bar follows, so a
		// download started from the row also changes the bar.
		DefaultGameAdapter adapter = new DefaultGameAdapter(detail, GameCenter.getInstance().getAllGames());
		FrameLayout parent = new FrameLayout(detail);
		final View row = adapter.getView(0, null, parent);
		row.performClick();
		Intent started = shadowOf(detail).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("id", 0));

		final TextView button = (TextView) row.findViewById(R.id.game_operator);
		assertEquals("下载", button.getText().toString());
		button.performClick();
		await(() -> GameCenter.getInstance().getGameById(1).getStatus() == 9);
		// Passing the old row as convertView lets the adapter rebind that same view, so the button
		// fetched earlier is the one whose text is checked.
		adapter.getView(0, row, parent);
		assertEquals("安装", button.getText().toString());
		assertEquals("安装", bar.getLabel());
		// The path comes from the game's download info. A non-empty file shows that bytes were
		// written, not just that the status changed.
		File apk = new File(GameCenter.getInstance().getGameById(1).getDownloadInfo().filePath);
		assertTrue(apk.length() > 0);
	}
}
