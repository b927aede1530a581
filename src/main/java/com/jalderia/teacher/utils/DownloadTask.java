/*
 * Downloads an update APK in the background while showing its progress in a custom notification,
 * then installs it or shows an error. onPreExecute builds the notification on the UI thread before
 * doInBackground runs, so updateProgress and onPostExecute can rely on mNotification and
 * mNotificationManager being set. doInBackground names the file after the package and version and
 * hands the transfer to Downloader, whose progress callback feeds publishProgress. Any exception
 * is printed and turned into a false result.
 */
package com.jalderia.teacher.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.jalderia.teacher.R;
import com.jalderia.teacher.entity.app.CheckAppVersionResult;
import com.prileria.android.net.os.JoyeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;

public class DownloadTask extends AsyncTask<CheckAppVersionResult, Integer, Boolean> {

	private final String FILE_SUFFIX = ".apk";
	private File apkFile;
	private RemoteViews remoteView;
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	private Context context;
	/**
	 * One id for every call, so each progress update replaces the same entry and success cancels
	 * it.
	 */
	private static final int NOTIFY_ID = 0;
	private Downloader downloader;
	/**
	 * Optional; when null, onPostExecute skips the callback.
	 */
	private FinishListener finishListener;

	public interface FinishListener {
		void onFinish(boolean result);
	}

	public FinishListener getFinishListener() {
		return finishListener;
	}

	public void setFinishListener(FinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public DownloadTask(Context context) {
		this.context = context;
	}

	public DownloadTask(Context context, FinishListener finishListener) {
		this.context = context;
		this.finishListener = finishListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initNotification();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		updateProgress(values[0]);
	}

	@Override
	protected Boolean doInBackground(CheckAppVersionResult... params) {
		// Only params[0] is used; version "2.1" gives "<package>_2.1.apk" in FileManager's update
		// folder. If FileManager.onCreate has not run, get throws and the catch below returns
		// false.
		apkFile = new File(FileManager.get().getUpdateFile(), new StringBuffer(JoyeEnvironment.Instance.getPackageName()).append("_")
				.append(params[0].getVersion()).append(FILE_SUFFIX).toString());
		downloader = new Downloader(params[0].getDownloadUrl(), apkFile, new Downloader.IProgress() {

			@Override
			public void onProgress(int progress) {
				// Runs on the worker thread; publishProgress hands the percent to onProgressUpdate
				// on the UI thread.
				publishProgress(progress);
			}
		});
		try {
			return downloader.start();
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The listener hears the result before installation starts or the error text is shown.
		if (finishListener != null)
			finishListener.onFinish(result);
		if (result) {
			// On success the notification is cancelled after the install call; on failure it
			// stays, showing the download_err string.
			CommonUtil.installApk(context, apkFile);
			mNotificationManager.cancel(NOTIFY_ID);
		}
		else {
			mNotification.contentView.setTextViewText(R.id.tv_progress, context.getString(R.string.download_err));
			mNotificationManager.notify(NOTIFY_ID, mNotification);
		}
	}

	/**
	 * 更新进度状况
	 * 
	 * @param percent
	 */
	private void updateProgress(int percent) {
		RemoteViews contentView = mNotification.contentView;
		contentView.setTextViewText(R.id.tv_progress, new StringBuffer(String.valueOf(percent)).append("%").toString());
		// Maximum is 100, so the percent is the bar position directly: 42 fills 42 of 100.
		contentView.setProgressBar(R.id.progressbar, 100, percent, false);
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	/**
	 * 把进度条添加到系统通知栏
	 */
	private void initNotification() {
		remoteView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
		remoteView.setTextViewText(R.id.name, context.getString(R.string.apk_is_downloading));
		// Starts the label and bar at zero so the notification shows before the first progress
		// update arrives.
		remoteView.setTextViewText(R.id.tv_progress, new StringBuffer(String.valueOf(0)).append(context.getString(R.string.percent)).toString());
		remoteView.setProgressBar(R.id.progressbar, 100, 0, false);
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mNotification = mBuilder.setSmallIcon(R.drawable.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
				.setTicker(context.getString(R.string.start_download)).setWhen(System.currentTimeMillis()).setContent(remoteView).build();
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

}
