/*
 * Manages where speech recordings are stored: pcm and wav subdirectories under a configured local
 * path, or else under /im/speech on external storage when it is writable and mounted, or else
 * under speech in the app's files directory. init keeps the activity, then creates both
 * subdirectories, deletes entries older than two days and trims each folder to its 10 newest
 * entries. It does this only in the external or internal location, not in a configured local path.
 * The path and file-name methods read the stored activity, so init must run before them.
 */
package com.elvano.h5sdklib.speech;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.elvano.h5sdklib.speech.util.PermissionUtils;
import com.elvano.h5sdklib.utils.BitmapUpload;
import com.elvano.h5sdklib.utils.H5SDKLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManager {
	private static FileManager instance = null;
	/**
	 * Two days in milliseconds: 2*24*60*60*1000.
	 */
	private static final long TWO_DAY = 172800000L;
	private static final int COUNT_PCM = 10;
	private static final int COUNT_WAV = 10;
	private Activity activity;

	private FileManager() {
	}

	/**
	 * The order of preference is: configured path, then external storage, then internal storage;
	 * init picks its folders with the same storage test.
	 */
	private String getDirectory() {
		String localDirect = SpeechConfig.getInstance().getmLocalPath();
		if (!TextUtils.isEmpty(localDirect)){
			return localDirect;
		}
		if (PermissionUtils.checkWriteExternalStorage(activity)
				&& Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
			return new File(Environment.getExternalStorageDirectory()
					+ "/im/speech").getAbsolutePath();
		}
		// fall back to the app's internal directory
		return new File(activity.getFilesDir().getAbsolutePath() + "/speech")
				.getAbsolutePath();
	}

	public static FileManager getInstance() {
		if (instance == null) {
			instance = new FileManager();
		}
		return instance;
	}

	/**
	 * Looks only at direct children, with no recursion, and compares each entry's lastModified
	 * with the current time.
	 */
	private void DeleteFileTwoDayAgo(String path) {
		if (new File(path).isDirectory()) {
			File[] files = new File(path).listFiles();
			H5SDKLog.d("FileManager:DeleteFileTwoDayAgo|check direct:" + path);
			for (int i = 0; i < files.length; i++) {
				// A file exactly two days old is kept; only older ones are deleted.
				boolean isInTwoDay = System.currentTimeMillis()
						- files[i].lastModified() <= TWO_DAY;
				if (!isInTwoDay) {
					H5SDKLog.d("FileManager:DeleteFileTwoDayAgo|超过两天的文件删除:"
							+ files[i].getAbsolutePath());
					files[i].delete();
				}
			}
		}
	}

	public String getAmrDirectory() {
		return getDirectory() + "/wav";
	}

	/**
	 * Uses seconds since the epoch, cast to int, followed by the device cookie, so two names made
	 * in the same second are the same.
	 */
	public String getFileName() {
		return (int) (System.currentTimeMillis() / 1000L)
				+ BitmapUpload.getDeviceCookie(activity);
	}

	public String getPcmDirectory() {
		return getDirectory() + "/pcm";
	}

	private void initDirect(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Keeps the count newest entries of path and deletes the rest; it does nothing when there are
	 * count or fewer.
	 */
	private void initFiles(String path, int count) {
		if (new File(path).isDirectory()) {
			File[] files = new File(path).listFiles();
			H5SDKLog.d("FileManager:initFiles|check direct:" + path);
			if (files.length > count) {
				// order the files newest first, then delete all beyond count
				List<File> sortedFiles = new ArrayList<File>();
				// Each pass starts temp at the first file not yet taken, then swaps it for any
				// untaken file that is strictly newer.
				File temp = null;
				// Selection sort into sortedFiles: each pass picks the newest file not yet taken,
				// so it costs O(n^2) contains checks per pass.
				for (int i = 0; i < files.length; i++) {
					for (int j = 0; j < files.length; j++) {
						if (!sortedFiles.contains(files[j])) {
							temp = files[j];
							break;
						}
					}
					for (int j = 0; j < files.length; j++) {
						// Strictly newer only, so among files with the same time the one with the
						// lower index is taken first.
						if ((files[j].lastModified() - temp.lastModified()) > 0
								&& !sortedFiles.contains(files[j])) {
							temp = files[j];
						}
					}
					sortedFiles.add(temp);
				}
				// sortedFiles runs from newest to oldest; for example with 13 files and count 10,
				// indices 10 to 12, the three oldest, are deleted.
				for (int i = count; i < sortedFiles.size(); i++) {
					H5SDKLog.d("FileManager:initFiles|delete："
							+ sortedFiles.get(i).getName());
					sortedFiles.get(i).delete();
				}
			}
		}
	}

	public void init(Activity activity) {
		this.activity = activity;
		H5SDKLog.d("FileManager:init|check file");
		if (PermissionUtils.checkWriteExternalStorage(activity)
				&& Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
			initDirect(Environment.getExternalStorageDirectory()
					+ "/im/speech/pcm");
			initDirect(Environment.getExternalStorageDirectory()
					+ "/im/speech/wav");
			// Age pruning runs before count trimming, so the limit of 10 counts only the files
			// that survived.
			DeleteFileTwoDayAgo(Environment.getExternalStorageDirectory()
					+ "/im/speech/pcm");
			DeleteFileTwoDayAgo(Environment.getExternalStorageDirectory()
					+ "/im/speech/wav");
			initFiles(Environment.getExternalStorageDirectory()
					+ "/im/speech/pcm", COUNT_PCM);
			initFiles(Environment.getExternalStorageDirectory()
					+ "/im/speech/wav", COUNT_WAV);
		} else {
			initDirect(activity.getFilesDir().getAbsolutePath()
					+ "/speech/pcm");
			initDirect(activity.getFilesDir().getAbsolutePath()
					+ "/speech/wav");
			DeleteFileTwoDayAgo(activity.getFilesDir().getAbsolutePath()
					+ "/speech/pcm");
			DeleteFileTwoDayAgo(activity.getFilesDir().getAbsolutePath()
					+ "/speech/wav");
			initFiles(activity.getFilesDir().getAbsolutePath()
					+ "/speech/pcm", COUNT_PCM);
			initFiles(activity.getFilesDir().getAbsolutePath()
					+ "/speech/wav", COUNT_WAV);
		}
		H5SDKLog.d("FileManager:init|check complete");
	}
}
