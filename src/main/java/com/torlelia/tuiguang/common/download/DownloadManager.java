/*
 * Each task lives in an insertion-ordered map under an increasing id, with at most one task per
 * package name. A Transfer thread writes the task's file and reports through post, which moves
 * every report to the main thread. There the report updates the task's DownloadInfo, and publish
 * forwards it to changed unless the task has been replaced or removed. changed recomputes the
 * status of the package's GameCenter games with syncGame and notifies the session. Pausing is
 * cooperative: a flag that the transfer checks after each block and that post honours when it
 * shows a status.
 */
package com.torlelia.tuiguang.common.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.torlelia.tuiguang.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Downloads files over HTTP on background threads, in the manner of android.app.DownloadManager.
 * Every change of a download is applied on the main thread: the DownloadInfo is updated, the
 * games of that package in GameCenter get their status again, and the session (ImageLoader)
 * notifies its observers with a HashMap of package name to DownloadInfo.
 */
public class DownloadManager {
	/**
	 * post shows codes below 200 as paused while a task's flag is set; 200 and any HTTP error code
	 * a transfer reports are shown unchanged.
	 */
	private static final int STATUS_PENDING = 190;
	private static final int STATUS_RUNNING = 192;
	private static final int STATUS_PAUSED = 193;
	private static final int STATUS_WAITING_FOR_NETWORK = 195;
	private static final int STATUS_SUCCESS = 200;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LinkedHashMap<Long, Task> tasks = new LinkedHashMap<Long, Task>();
	/**
	 * Only ever incremented, so ids start at 1 and are never reused; syncGame uses 0 for no
	 * download.
	 */
	private long lastId;

	public DownloadManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public long enqueue(DownloadRequest request) {
		Task task = new Task();
		synchronized (tasks) {
			// Assigning the id and replacing the package's earlier task share one lock, so two
			// enqueues for one package cannot both stay mapped.
			task.id = ++lastId;
			// A new download of a package replaces the one before it.
			Task old = findTask(request.packageName);
			if (old != null) {
				synchronized (old) {
					// Its thread stops at its next block, and once the task is unmapped, publish
					// drops its reports.
					old.paused = true;
				}
				tasks.remove(old.id);
			}
			tasks.put(task.id, task);
		}
		task.url = request.uri.toString();
		task.packageName = request.packageName;
		// The name is the package plus .apk, else the URI's last path segment, else download-<id>
		// when that segment is null or empty.
		String name = request.packageName != null ? request.packageName + ".apk" : request.uri.getLastPathSegment();
		task.file = new File(getDownloadDir(), TextUtils.isEmpty(name) ? "download-" + task.id : name);
		// Deleted so that the transfer, which resumes from the file's length, starts at byte 0.
		task.file.delete();
		task.info.filePath = task.file.getAbsolutePath();
		post(task, STATUS_PENDING, 0, -1, 0);
		start(task);
		return task.id;
	}

	public void pauseDownload(long... ids) {
		for (long id : ids) {
			Task task = getTask(id);
			if (task == null || task.info.status == STATUS_SUCCESS) {
				continue;
			}
			synchronized (task) {
				task.paused = true;
			}
			// -1 keeps the byte counts; the thread itself posts nothing when it stops for a pause.
			post(task, STATUS_PAUSED, -1, -1, 0);
		}
	}

	public void resumeDownload(long... ids) {
		for (long id : ids) {
			Task task = getTask(id);
			if (task == null || task.info.status == STATUS_SUCCESS) {
				continue;
			}
			boolean running;
			synchronized (task) {
				task.paused = false;
				// a transfer that has not stopped yet just goes on
				running = task.thread != null;
			}
			post(task, running ? STATUS_RUNNING : STATUS_PENDING, -1, -1, 0);
			if (!running) {
				// A new thread resumes from the bytes already in the file through a Range request.
				start(task);
			}
		}
	}

	/**
	 * Columns "_id", "status" (200 = done) and "_data" (file uri) of the downloads asked for.
	 */
	public Cursor query(Query query) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "status", "_data" });
		// Null ids give an empty cursor, and ids without a task get no row.
		if (query.ids != null) {
			for (long id : query.ids) {
				Task task = getTask(id);
				if (task != null) {
					cursor.addRow(new Object[] { id, task.info.status, Uri.fromFile(task.file).toString() });
				}
			}
		}
		return cursor;
	}

	/**
	 * The package was installed: its games now show as installed.
	 */
	public void onPackageInstalled(String packageName) {
		changed(packageName, getDownloadInfo(packageName));
	}

	/**
	 * The package was removed: its games show as not installed.
	 */
	public void onPackageRemoved(String packageName) {
		changed(packageName, getDownloadInfo(packageName));
	}

	/**
	 * Stops the download of a package and deletes its file: its games show as not downloaded.
	 */
	public void remove(String packageName) {
		Task task = findTask(packageName);
		if (task == null) {
			return;
		}
		synchronized (task) {
			// The flag is set first so the thread stops; unmapping the task then makes publish
			// drop whatever it still reports.
			task.paused = true;
		}
		synchronized (tasks) {
			tasks.remove(task.id);
		}
		task.file.delete();
		changed(packageName, null);
	}

	/**
	 * The download of a package, null when there is none.
	 */
	public DownloadInfo getDownloadInfo(String packageName) {
		Task task = findTask(packageName);
		return task == null ? null : task.info;
	}

	/**
	 * Sets the game's download info and status from its download and the installed package.
	 */
	public UserGame syncGame(UserGame game) {
		if (game == null || game.getGame() == null) {
			return game;
		}
		String packageName = game.getGame().getPackageName();
		Task task = findTask(packageName);
		game.setDownloadInfo(task == null ? null : task.info);
		game.setDownloadId(task == null ? 0 : task.id);
		PackageInfo installed = null;
		try {
			installed = packageName == null ? null : context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// not installed
		}
		int status;
		// An unfinished task decides alone: 192 gives 3, codes below 200 (190, 193, 195) give 1,
		// and codes above 200, such as 404, give 2.
		if (task != null && task.info.status != STATUS_SUCCESS) {
			if (task.info.status == STATUS_RUNNING) {
				status = 3;
			} else if (task.info.status < STATUS_SUCCESS || task.info.status == STATUS_WAITING_FOR_NETWORK) {
				status = 1;
			} else {
				status = 2;
			}
		} else if (installed != null && TextUtils.equals(installed.versionName, game.getGame().getVersion())) {
			status = 11;
		} else if (task != null) {
			status = 9;
		} else if (installed != null) {
			status = 10;
		} else {
			status = 0;
		}
		game.setStatus(status);
		return game;
	}

	private File getDownloadDir() {
		// Falls back to files/download in internal storage when getExternalFilesDir returns null,
		// as it does when external storage is unavailable.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		dir.mkdirs();
		return dir;
	}

	private Task getTask(long id) {
		synchronized (tasks) {
			return tasks.get(id);
		}
	}

	private Task findTask(String packageName) {
		if (packageName == null) {
			return null;
		}
		synchronized (tasks) {
			for (Task task : tasks.values()) {
				if (packageName.equals(task.packageName)) {
					return task;
				}
			}
		}
		return null;
	}

	private void start(Task task) {
		synchronized (task) {
			// Created and started under the task lock, which resumeDownload also holds when it
			// reads thread, so it sees either null or a started thread.
			task.thread = new Thread(new Transfer(task), "download-" + task.id);
			task.thread.start();
		}
	}

	/**
	 * Applies a change on the main thread; current -1 keeps the byte counts.
	 */
	private void post(final Task task, final int status, final long current, final long total, final long speed) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// a paused download stays paused whatever its thread still reports
				task.info.status = task.paused && status < STATUS_SUCCESS ? STATUS_PAUSED : status;
				// -1 (pause, resume) leaves bytes and progress alone; speed is always overwritten,
				// so those reports reset it to 0.
				if (current >= 0) {
					task.info.currentBytes = current;
					task.info.totalBytes = total;
					// For example, 512 of 2048 bytes gives 25; a total of -1 or 0 gives 0.
					task.info.progress = total > 0 ? (int) (current * 100 / total) : 0;
				}
				task.info.speed = speed;
				publish(task);
			}
		});
	}

	private void publish(Task task) {
		synchronized (tasks) {
			// Drops reports from tasks that enqueue replaced or that remove dropped.
			if (tasks.get(task.id) != task) {
				return;
			}
		}
		if (task.packageName != null && task.info.status == STATUS_SUCCESS) {
			ImageLoader.getInstance(context).getPendingInstalls().add(task.packageName);
		}
		changed(task.packageName, task.info);
	}

	/**
	 * Brings the games of the package up to date and has the session notify its observers.
	 */
	private void changed(String packageName, DownloadInfo info) {
		SparseArray<UserGame> games = GameCenter.getInstance().getAllGames();
		// A null package name skips the games but still notifies, with a null key.
		for (int i = 0; packageName != null && i < games.size(); i++) {
			UserGame game = games.valueAt(i);
			if (game.getGame() != null && packageName.equals(game.getGame().getPackageName())) {
				syncGame(game);
			}
		}
		HashMap<String, DownloadInfo> states = new HashMap<String, DownloadInfo>();
		states.put(packageName, info);
		ImageLoader.getInstance(context).notifyDownloadsChanged(states);
	}

	private static class Task {
		long id;
		String url;
		String packageName;
		File file;
		final DownloadInfo info = new DownloadInfo();
		/** Set under the task's lock: the thread stops at the next block once this is set. */
		volatile boolean paused;
		/** The running transfer, null when none runs. */
		Thread thread;
	}

	/**
	 * Fetches the task's URL into its file, going on from the bytes already there when the server
	 * answers a range request with 206.
	 */
	private class Transfer implements Runnable {
		private final Task task;

		Transfer(Task task) {
			this.task = task;
		}

		@Override
		public void run() {
			// The resume point: 0 after enqueue's delete, or the bytes already written after a
			// pause.
			long done = task.file.length();
			long total = -1;
			// Starts as waiting for network, so any exit not classified below, even an unchecked
			// exception, is reported that way in finally.
			int status = STATUS_WAITING_FOR_NETWORK;
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(task.url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				if (done > 0) {
					connection.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = connection.getResponseCode();
				// 200 means the server ignored the Range header: the count restarts at 0 and the
				// file is truncated, not appended. Any code other than 200 or 206 becomes the
				// task's final status.
				if (code == HttpURLConnection.HTTP_OK) {
					done = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					status = code;
					return;
				}
				int length = connection.getContentLength();
				// For example, 1,000,000 bytes on disk and a 206 body of 3,000,000 give 4,000,000;
				// without a Content-Length the total stays -1.
				total = length < 0 ? -1 : done + length;
				post(task, STATUS_RUNNING, done, total, 0);
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(task.file, done > 0);
				try {
					byte[] buffer = new byte[8192];
					long lastTime = SystemClock.elapsedRealtime();
					long lastDone = done;
					// The report unit is whole percent when the size is known, and otherwise whole
					// MiB (done >> 20).
					long shown = total > 0 ? done * 100 / total : done >> 20;
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						synchronized (task) {
							// Checked after each write, so the block read when the pause came is
							// still saved for resuming.
							if (task.paused) {
								// pauseDownload has already shown the pause
								task.thread = null;
								status = STATUS_PAUSED;
								return;
							}
						}
						// shown again at each new percent (each MB while the size is unknown)
						long step = total > 0 ? done * 100 / total : done >> 20;
						if (step != shown) {
							long now = SystemClock.elapsedRealtime();
							// Bytes since the last report, divided by the elapsed ms and
							// multiplied by 1000: 1,048,576 bytes in 500 ms gives 2,097,152. Equal
							// times give 0 instead of dividing by zero.
							post(task, STATUS_RUNNING, done, total, now > lastTime ? (done - lastDone) * 1000 / (now - lastTime) : 0);
							shown = step;
							lastTime = now;
							lastDone = done;
						}
					}
				} finally {
					out.close();
					in.close();
				}
				// A stream that ends before total bytes have arrived is reported as waiting for
				// network; a stream of unknown size always counts as complete.
				status = total < 0 || done == total ? STATUS_SUCCESS : STATUS_WAITING_FOR_NETWORK;
			} catch (IOException e) {
				status = STATUS_WAITING_FOR_NETWORK;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				// A pause has already cleared thread and been shown by pauseDownload, so this step
				// skips both.
				if (status != STATUS_PAUSED) {
					synchronized (task) {
						task.thread = null;
					}
					// A success of unknown size reports total = done, so progress shows 100, or 0
					// if nothing arrived.
					post(task, status, done, total < 0 && status == STATUS_SUCCESS ? done : total, 0);
				}
			}
		}
	}

	/**
	 * What to download; the package name ties the download to the games of that package.
	 */
	public static class DownloadRequest {
		final Uri uri;
		String packageName;
		CharSequence title;
		String description;
		String iconUrl;
		String mimeType;
		int visibility;
		int notificationVisibility;
		boolean visibleInDownloadsUi;

		public DownloadRequest(Uri uri) {
			// Rejects null and non-HTTP(S) URIs before any task exists.
			if (uri == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
				throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
			}
			this.uri = uri;
		}

		public void setTitle(CharSequence title) {
			this.title = title;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public void setVisibility(int visibility) {
			this.visibility = visibility;
		}

		public void setVisibleInDownloadsUi(boolean visibleInDownloadsUi) {
			this.visibleInDownloadsUi = visibleInDownloadsUi;
		}

		public void setNotificationVisibility(int notificationVisibility) {
			this.notificationVisibility = notificationVisibility;
		}

		public void setMimeType(String mimeType) {
			this.mimeType = mimeType;
		}
	}

	public static class Query {
		long[] ids;

		public Query setFilterById(long... ids) {
			// Keeps the array itself and returns this for chaining.
			this.ids = ids;
			return this;
		}
	}
}
