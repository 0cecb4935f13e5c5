/*
 * Runs HTTP GET requests and a repeating check of stored events. httpRequest runs each request on
 * a cached pool of daemon threads and always delivers a string, which is "" on failure. start
 * creates a background HandlerThread once. startTimeReport converts minutes into a delay and
 * schedules timerTask there, and timerTask reposts itself while interval is positive. pauseTimer
 * removes pending runs but keeps interval, so reStartTimeReport can resume the timer; stopTimer
 * also clears interval.
 */
package com.elvano.analysis.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.callback.OnHttpRequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 数据上报: 网络请求与定时上报
 * 定时器按间隔检查已保存的事件; 没有配置上报地址, 事件保留在 DataHandler 中
 */
public class ReportHandler {
	private static final String TAG = "ReportHandler";
	/**
	 * Milliseconds; the 10-second value is used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * Daemon threads, so in-flight requests do not keep the JVM from exiting.
	 */
	private final ExecutorService httpExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "analysis_http");
			thread.setDaemon(true);
			return thread;
		}
	});
	private Handler timerHandler;
	/** 定时上报间隔(毫秒), 0 表示未启动 */
	private long interval = 0;

	private final Runnable timerTask = new Runnable() {
		@Override
		public void run() {
			// Events are only counted here; nothing is sent or deleted. interval is re-read on
			// every run, so once stopTimer sets it to 0, the chain ends after the run in progress.
			List<InternalInfo> events = DataHandler.getInstance().query();
			AnalysisLog.d(TAG, "定时上报: " + events.size() + " 条数据待上报, 未配置上报地址, 数据保留");
			if (interval > 0) {
				timerHandler.postDelayed(this, interval);
			}
		}
	};

	private ReportHandler() {
	}

	public static ReportHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	private static class InstanceImpl {
		private static final ReportHandler mInstance = new ReportHandler();
	}

	public synchronized void start(Context context, boolean isForeign) {
		// A second call is a no-op, so there is only ever one handler thread.
		if (timerHandler != null) {
			return;
		}
		HandlerThread thread = new HandlerThread("analysis_report");
		thread.setDaemon(true);
		thread.start();
		timerHandler = new Handler(thread.getLooper());
	}

	public void httpRequest(String url, OnHttpRequestCallback callback) {
		httpRequest(url, null, callback);
	}

	/**
	 * GET 请求, 在子线程返回响应内容; 出错时返回 ""
	 */
	public void httpRequest(final String url, final Map<String, String> headers, final OnHttpRequestCallback callback) {
		httpExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// content stays "" for non-2xx codes, exceptions and malformed URLs, so the
				// callback gets a string in every case.
				String content = "";
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					if (headers != null) {
						for (Map.Entry<String, String> entry : headers.entrySet()) {
							conn.setRequestProperty(entry.getKey(), entry.getValue());
						}
					}
					int code = conn.getResponseCode();
					if (code >= 200 && code < 300) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
						in.close();
						// The whole body is collected before being decoded as UTF-8, whatever
						// charset the server declares.
						content = out.toString("UTF-8");
					} else {
						AnalysisLog.w(TAG, "httpRequest " + url + " code: " + code);
					}
				} catch (Exception e) {
					AnalysisLog.w(TAG, "httpRequest " + url + " error: " + Log.getStackTraceString(e));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				if (callback != null) {
					// The callback runs on the pool thread, not on the main thread.
					callback.onResult(content);
				}
			}
		});
	}

	/**
	 * 启动定时上报
	 *
	 * @param timeInterval 间隔(分钟)
	 */
	public synchronized void startTimeReport(String timeInterval) {
		if (timerHandler == null) {
			AnalysisLog.w(TAG, "startTimeReport failed, not init");
			return;
		}
		try {
			// Converts minutes to milliseconds: "5" gives 300000. Input that is not a number
			// leaves the previous interval and schedule untouched. "0" stores 0, so nothing new is
			// scheduled, and any pending run fires once more without reposting.
			interval = Long.parseLong(timeInterval) * 60 * 1000;
		} catch (Exception e) {
			AnalysisLog.w(TAG, "startTimeReport invalid timeInterval: " + timeInterval);
			return;
		}
		reStartTimeReport();
	}

	public synchronized void pauseTimer() {
		if (timerHandler != null) {
			timerHandler.removeCallbacks(timerTask);
		}
	}

	public synchronized void reStartTimeReport() {
		if (timerHandler != null && interval > 0) {
			// Removing first guarantees at most one pending timerTask. The first run comes one
			// full interval later, not immediately.
			timerHandler.removeCallbacks(timerTask);
			timerHandler.postDelayed(timerTask, interval);
		}
	}

	public synchronized void stopTimer() {
		// Clearing interval before removing callbacks stops reposting. It also makes
		// reStartTimeReport a no-op until startTimeReport sets a new interval.
		interval = 0;
		pauseTimer();
	}
}
