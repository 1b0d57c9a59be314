/*
 * Downloads an APK from a URL into the external Download folder, or into the app's files directory
 * when external storage is not mounted, and then opens the system installer on it. setContext must
 * be called before GoToDownloadNew, since the dialog, the files directory and the install intent
 * all use m_context. A background thread does the transfer and reports start, progress, finish or
 * failure to handler, which updates the dialog and calls install on finish. pd, destPath,
 * UPDATE_SERVERAPK and file_MAX_LENGTH are shared state on the singleton, so a second download
 * started before the first ends overwrites them.
 */
package com.obsanix.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkUpdate {

	ProgressDialog pd = null;

	/**
	 * downFile replaces this value with the URL's last path segment, so the default is used only
	 * if install runs before any download.
	 */
	String UPDATE_SERVERAPK = "ApkUpdateAndroid.apk"; // 这里写你的APK名字

	Activity m_context = null;

	private static ApkUpdate defaultInstance;

	// 静态方法 自动加载处理
	public static void GoToDownloadNew(String apkUrl) {
		ApkUpdate.getInstance().doNewVersionUpdate(apkUrl);
	}

	public static ApkUpdate getInstance() {
		if (defaultInstance == null) {
			synchronized (ApkUpdate.class) { // 避免不必要的锁定
				if (defaultInstance == null) {
					defaultInstance = new ApkUpdate();
				}
			}
		}

		return defaultInstance;
	}

	public void doNewVersionUpdate(final String apkUrl)
	{

		// Runs on the UI thread because downFile creates and shows a ProgressDialog.
		m_context.runOnUiThread(new Runnable() {
			public void run() {
				Log.v("ApkUpdate", "doNewVersionUpdate" + apkUrl);
				downFile(apkUrl);
			}
		});

	}

	// 下载 最大值记
	long file_MAX_LENGTH = 0L;

	// 下载显示进度
	public void downFile(final String url) {
		file_MAX_LENGTH = 0L;
		// Keeps the text after the last slash, so "a/b/game.apk" gives "game.apk". A URL with no
		// slash gives index -1 + 1 = 0, which keeps the whole string.
		UPDATE_SERVERAPK = url.substring(url.lastIndexOf('/') + 1);
		pd = new ProgressDialog(m_context);
		pd.setTitle("\u59dd\uff45\u6e6a\u6d93\u5b2d\u6d47");
		pd.setMessage("\u7487\u98ce\u25e2\u935a\u5e9b\ufffd\u9286\u5098\ufffd");
		pd.setCancelable(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		pd.show();

		String SDCARD_DIR = Environment.getExternalStorageDirectory() + "/Download";
		String NOSDCARD_DIR = m_context.getFilesDir().getAbsolutePath();
		Log.v("ApkUpdate", "SDCARD_DIR" + SDCARD_DIR);
		Log.v("ApkUpdate", "NOSDCARD_DIR" + NOSDCARD_DIR);

		if (isHasSdcard()) {
			destPath = SDCARD_DIR;
		} else {
			destPath = NOSDCARD_DIR;
		}
		Log.v("ApkUpdate", "destPath" + destPath);

		final File destDir = new File(destPath);

		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		// The network I/O runs off the UI thread. handler, built with the no-argument constructor,
		// delivers its messages on the looper of the thread that created this instance.
		new Thread() {
			public void run() {

				HttpClient client = new DefaultHttpClient();
				HttpGet getReq = new HttpGet(url);
				HttpEntity entity;
				InputStream input = null;
				FileOutputStream output = null;
				try {
					HttpResponse res = client.execute(getReq);
					// Any status other than 200 becomes an IOException whose status-line text
					// reaches the failure toast.
					if (res.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						throw new IOException(res.getStatusLine().toString());
					}
					entity = res.getEntity();

					// getContentLength returns -1 when the length is unknown. The START message
					// passes that value on, so the maximum becomes 0 and the bar turns
					// indeterminate.
					long contentLength = entity.getContentLength(); // 文件的总长度

					Message msg_downLength = handler.obtainMessage(); // 下载长度
					msg_downLength.obj = contentLength;
					msg_downLength.what = MSG_DOWNLOAD_START;
					handler.sendMessage(msg_downLength);

					input = entity.getContent();
					if (input != null) {

						File apkFile = new File(destPath, UPDATE_SERVERAPK);
						output = new FileOutputStream(apkFile);
						byte b[] = new byte[1024]; // 每次最大文件部分
						int j = 0;

						long newLength = 0L; // 已下载的文件长度

						while ((j = input.read(b)) != -1) {

							output.write(b, 0, j);

							newLength += j; // 增加新的

							// One message is sent per read of up to 1024 bytes, so a 10 MB file
							// posts about 10,240 progress messages.
							Message msg_newlen = handler.obtainMessage(); // 下载长度
							msg_newlen.obj = newLength;
							msg_newlen.what = MSG_DOWNLOAD_PROGRESS;
							handler.sendMessage(msg_newlen);

						}
					}

					output.flush();
					if (output != null) {
						output.close();
					}
					downFinish();
				} catch (Exception e1) {
					e1.printStackTrace();
					// The exception text becomes msg.obj, which the toast shows after its prefix.
					handler.obtainMessage(MSG_DOWNLOAD_FAIL, e1.getMessage()).sendToTarget();
				} finally {
					try {
						if (input != null) {
							input.close();
						}
						if (output != null) {
							output.close();
						}
					} catch (IOException e) {
					}
				}
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_DOWNLOAD_FINISH) {

				pd.cancel();
				install();
			}
			else if (msg.what == MSG_DOWNLOAD_PROGRESS) {
				long newLength = (Long) msg.obj;

				// Progress counts whole megabytes: 5,500,000 bytes / 1,048,576 = 5, so the bar
				// moves once per MB downloaded.
				pd.setProgress((int) (newLength / 1048576L));
			}
			else if (msg.what == MSG_DOWNLOAD_START) {
				file_MAX_LENGTH = (Long) msg.obj;
				// 20,000,000 bytes gives a maximum of 19 MB.
				pd.setMax((int) (file_MAX_LENGTH / 1048576L));
				// Under 1 MB, or with no length given, the bar has no whole MB to count.
				pd.setIndeterminate(file_MAX_LENGTH < 1048576L);
			}
			else if (msg.what == MSG_DOWNLOAD_FAIL) {
				pd.cancel();
				Toast.makeText(m_context, "下载失败:" + msg.obj, Toast.LENGTH_LONG).show();
			}

		}
	};

	/**
	 * Codes the download thread sends and handleMessage switches on.
	 */
	static final int MSG_DOWNLOAD_PROGRESS = 1000;
	static final int MSG_DOWNLOAD_FINISH = 1001;
	static final int MSG_DOWNLOAD_START = 1002;
	static final int MSG_DOWNLOAD_FAIL = 1003;

	String destPath = null;

	public void downFinish() {
		Message msg = handler.obtainMessage();
		msg.what = MSG_DOWNLOAD_FINISH;
		handler.sendMessage(msg);
	}

	public void install() {

		Log.v("ApkUpdate", "install destPath" + destPath + "UPDATE_SERVERAPK" + UPDATE_SERVERAPK);
		// chmod 644 makes the file readable by other processes, such as the installer, when it
		// lies in the private files directory. If the command cannot start, the error is ignored
		// and the intent is still sent.
		ProcessBuilder builder = new ProcessBuilder("chmod", "644", destPath + "/" + UPDATE_SERVERAPK);
		try {
			builder.start();
		} catch (IOException e) {
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(destPath, UPDATE_SERVERAPK)), "application/vnd.android.package-archive");
		m_context.startActivity(intent);
	}

	/**
	 * Returns true only for MEDIA_MOUNTED, so a read-only mount falls back to the files directory.
	 */
	public boolean isHasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		else {
			return false;
		}
	}

	public void setContext(Activity context) {
		this.m_context = context;
	}
}
