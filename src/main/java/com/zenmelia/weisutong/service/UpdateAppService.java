/*
 * Downloads a new package on a plain background thread, shows progress in an ongoing notification
 * and launches the system installer when done. onStartCommand reads the AppInfoBean from the
 * "data" extra, targets a file under the app's external files directory and starts a thread
 * running download(). download streams the body to disk and drives the listener through
 * onStatusChanage, onStart and onLoading, then onSuccess or onFailure. The listener remembers the
 * last percent shown so the notification changes only when the whole-number percent does, and both
 * outcomes end with stopSelf().
 */
package com.zenmelia.weisutong.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.download.DownLoadConfig;
import com.zenmelia.weisutong.download.OnFileDownListener;
import com.zenmelia.weisutong.download.Request;
import com.zenmelia.weisutong.finals.ConfigPatams;
import com.zenmelia.weisutong.obj.AppInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（data 为 AppInfoBean），通知栏显示进度，下载完成后弹出安装界面
 */
public class UpdateAppService extends Service {

	private static final String CHANNEL_ID = "update_app";
	/**
	 * One fixed id, so each progress update replaces the same notification and cancel() removes
	 * it.
	 */
	private static final int NOTIFY_ID = 1001;
	private NotificationManager manager;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the work starts from onStartCommand.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Assigned before the thread starts, so the listener's notify and cancel calls on the
		// worker thread see it set.
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Channels exist only from API 26; creating a channel whose id already exists with the
		// same values does nothing, so calling this on every start adds no second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
					NotificationManager.IMPORTANCE_LOW));
		}
		// The caller must put an AppInfoBean under "data"; bean.getUrl() below dereferences it
		// without a check.
		AppInfoBean bean = (AppInfoBean) intent.getSerializableExtra("data");
		// The name comes from ConfigPatams.marketApkFilePath, so every download targets the same
		// file in app-specific external storage.
		File file = new File(getExternalFilesDir(null), ConfigPatams.marketApkFilePath);
		final Request request = new Request(bean.getUrl(), file.getPath());
		// Network access on the main thread throws NetworkOnMainThreadException, so download()
		// runs on its own Thread and every listener callback arrives on that thread.
		new Thread() {
			@Override
			public void run() {
				download(request, listener);
			}
		}.start();
		// If the process is killed mid-download the system does not restart the service, so the
		// download is dropped.
		return START_NOT_STICKY;
	}

	private OnFileDownListener listener = new OnFileDownListener() {
		// Last percent sent to the notification; -1 guarantees the first onLoading call, even at
		// 0%, posts one.
		private int lastPercent = -1;

		@Override
		public void onStart(long currentCount, long totalCount, double networkSpeed, int index) {
			// Reset so a new download's 0% is shown whatever value an earlier run left behind.
			lastPercent = -1;
			onLoading(currentCount, totalCount, networkSpeed, index);
		}

		@Override
		public void onLoading(long currentCount, long totalCount, double networkSpeed, int index) {
			// Whole percent from bytes, computed in long: 3,500,000 of 7,000,000 gives 350,000,000
			// / 7,000,000 = 50. Without a Content-Length total is -1, so the bar stays at 0.
			int percent = totalCount > 0 ? (int) (currentCount * 100 / totalCount) : 0;
			// Posting only on a change of whole percent limits notify() to about 101 calls instead
			// of one per 8 KB buffer.
			if (percent != lastPercent) {
				lastPercent = percent;
				showNotify("正在下载 " + percent + "%", percent, true);
			}
		}

		@Override
		public void onSuccess(Request request, int index) {
			// Removes the progress notification first, since it was ongoing and the user could not
			// swipe it away.
			manager.cancel(NOTIFY_ID);
			Intent install = new Intent(Intent.ACTION_VIEW);
			// The package-archive MIME type makes the system route this VIEW intent to the package
			// installer.
			install.setDataAndType(Uri.fromFile(new File(request.getFilePath())),
					"application/vnd.android.package-archive");
			// Needed because startActivity is called from a Service context, which has no task of
			// its own.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
			// Stops the service once the installer is launched; the worker thread ends when
			// onSuccess returns.
			stopSelf();
		}

		@Override
		public void onFailure(Exception e, String errorMsg, int index) {
			// Replaces the progress notification with a dismissible one without a bar; stopSelf
			// does not remove notifications posted with notify(), so this message stays visible.
			showNotify("下载失败", 0, false);
			stopSelf();
		}

		// Status changes reach no UI; only progress and outcome are shown.
		@Override
		public void onStatusChanage(int oldStatus, int currentStatus) {
		}

		private void showNotify(String text, int percent, boolean ongoing) {
			// From API 26 a notification needs a channel, so the channel constructor is used there
			// and the older one below.
			Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? new Notification.Builder(UpdateAppService.this, CHANNEL_ID)
					: new Notification.Builder(UpdateAppService.this);
			builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle("微速通更新")
					.setContentText(text).setOngoing(ongoing);
			// Only the ongoing state shows a bar; setProgress(100, percent, false) makes a
			// determinate bar out of 100.
			if (ongoing) {
				builder.setProgress(100, percent, false);
			}
			manager.notify(NOTIFY_ID, builder.getNotification());
		}
	};

	/** 在当前线程下载 request.url 到 request.filePath，经 listener 报告进度和结果 */
	private void download(Request request, OnFileDownListener listener) {
		// Reports WAIT to DOING before connecting, so a listener sees DOING even when the
		// connection fails at once and FAILURE follows.
		listener.onStatusChanage(DownLoadConfig.STATUS_DOWN_WAIT, DownLoadConfig.STATUS_DOWN_DOING);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			// -1 when the server sends no Content-Length; the percent then stays 0 throughout.
			long total = conn.getContentLength();
			File file = new File(request.getFilePath());
			// Creates any missing parent directories; mkdirs returns false when they already
			// exist, and that result is not needed.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			// FileOutputStream truncates a file already at the path, so an earlier package is
			// replaced, not appended to.
			OutputStream out = new FileOutputStream(file);
			long begin = System.currentTimeMillis();
			long count = 0;
			byte[] buf = new byte[8192];
			int len;
			// Reports 0 of total before the first read, which resets lastPercent and posts the 0%
			// notification.
			listener.onStart(0, total, 0, 0);
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				count += len;
				// 网速，字节/秒
				double speed = count * 1000.0 / Math.max(1, System.currentTimeMillis() - begin);
				// speed is an average since begin, not instantaneous: 2,000,000 bytes after 4,000
				// ms gives 500,000 bytes per second; Math.max(1, ...) avoids dividing by zero when
				// the first buffer arrives in the same millisecond.
				listener.onLoading(count, total, speed, 0);
			}
			// The file is closed before onSuccess, so the installer opens a complete file.
			out.close();
			in.close();
			conn.disconnect();
			listener.onStatusChanage(DownLoadConfig.STATUS_DOWN_DOING, DownLoadConfig.STATUS_DOWN_SUCCESS);
			listener.onSuccess(request, 0);
		} catch (Exception e) {
			// Any exception from URL, network or disk ends here; the status moves DOING to
			// FAILURE, and e.getMessage() may be null.
			listener.onStatusChanage(DownLoadConfig.STATUS_DOWN_DOING, DownLoadConfig.STATUS_DOWN_FAILURE);
			listener.onFailure(e, e.getMessage(), 0);
		}
	}
}
