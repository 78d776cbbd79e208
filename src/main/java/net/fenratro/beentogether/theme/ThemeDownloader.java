/*
 * Downloads a theme zip over HTTP into a cache file, then unzips it into the theme images
 * directory and reports the outcome. startDownload builds a DownloadTask and shows a spinner. The
 * task takes the theme URL as its first parameter and stores the zip location in zipPath, which
 * UnzipTask reads later. DownloadTask.onPostExecute starts UnzipTask only on success, so the
 * listener hears only about unzip results; a failed download just shows an alert. Both tasks
 * update dialogs owned by this object, so one download should run at a time.
 */
package net.fenratro.beentogether.theme;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ZipExtractor;
import net.fenratro.beentogether.CacheHelper;

/**
 * 테마를 서버에서 받아서 저장소에 압축을 풀어 저장하는 클래스
 */
public class ThemeDownloader {
	public interface DownloadListener {
		public void onResult(boolean result);
	}

	/**
	 * Optional; when null, the unzip result is dropped.
	 */
	DownloadListener listener = null;

	Context context;
	ProgressDialog downloadDialog;
	ProgressDialog unzipDialog;
	public DownloadTask downloadTask;
	/**
	 * Written by DownloadTask before it returns success, and read by UnzipTask in place of its own
	 * parameter.
	 */
	String zipPath;

	public ThemeDownloader(Context context) {
		this.context = context;
		downloadDialog = new ProgressDialog(context);
		downloadDialog.setMessage("Downloading theme..");
		downloadDialog.setCancelable(false);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	public void setListener(DownloadListener listener) {this.listener = listener;}

	/**
	 * Only prepares the task and shows the dialog; nothing here executes downloadTask.
	 */
	public void startDownload() {
		downloadTask = new DownloadTask();
		downloadDialog.setMessage("Downloading theme..");
		downloadDialog.show();
	}

	public class DownloadTask extends AsyncTask<String, Double, Boolean> {
		@Override
		protected Boolean doInBackground(String... sUrl) {
			InputStream input = null;
			OutputStream output = null;
			// The URLs name the theme server by a fixed address; the setting keyThemeServer says where it runs.
			String url = sUrl[0].replace("http://203.0.113.1:3000",
				PreferenceManager.getDefaultSharedPreferences(context).getString("keyThemeServer", "http://127.0.0.1:3000"));

			try {
				final URL themeUrl = new URL(url);
				HttpURLConnection urlConnection = (HttpURLConnection) themeUrl
					.openConnection();
				urlConnection.setReadTimeout(25000);
				urlConnection.setConnectTimeout(15000);
				urlConnection.setRequestMethod("GET");
				urlConnection.connect();	// 연결 시도

				int response = urlConnection.getResponseCode();
				Log.d("MILKNETWORK", "The response is: " + response);
				// A response code of 1001 counts as failure. Up to 1024 characters of the body are
				// read into a buffer sized by the content length (zero when the length is unknown)
				// and then ignored.
				if (response == 1001) {
					int length = urlConnection.getContentLength();
					InputStream in = urlConnection.getInputStream();
					InputStreamReader reader = new InputStreamReader(in, "UTF-8");
					char[] chars = new char[length > 0 ? Math.min(length, 1024) : 0];
					reader.read(chars);

					return false;
				} else {
					// download the file
					input = new BufferedInputStream(urlConnection.getInputStream());
					// Every other response code takes this path; for HTTP error codes
					// getInputStream throws, and the catch returns false.
					zipPath = CacheHelper.Companion.createCacheFile(context, "_theme.zip", true).getAbsolutePath();
					output = new FileOutputStream(zipPath);

					byte data[] = new byte[1024];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						// Progress is cumulative kilobytes: after 2560 bytes the dialog shows
						// 2.5kb.
						publishProgress(total / 1024.0);		// kb 단위로 display
						output.write(data, 0, count);
					}

					output.flush();
					output.close();
					input.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				// Closing again after the explicit closes is harmless. A close failure here
				// returns false and overrides the true below.
				if (output != null)
					try {
						output.close();
					} catch (Exception e1) {
						e1.printStackTrace();
						return false;
					}
				if (input != null)
					try {
						input.close();
					} catch (Exception e1) {
						e1.printStackTrace();
						return false;
					}
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Double... progress) {
			super.onProgressUpdate(progress);
			// Formats to one decimal place the kilobyte value published by doInBackground.
			downloadDialog.setMessage(String.format("Downloading theme..%.1fkb", progress[0]));
		}

		@Override
		protected void onPostExecute(Boolean result) {
			downloadDialog.dismiss();
			if (!result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				AlertDialog alert = builder
					.setMessage("Download failed")
					.setPositiveButton(R.string.ok, null)
					.create();
				alert.show();
			} else {
				// Created per unzip because UnzipTask's onProgressUpdate and onPostExecute both
				// use this field.
				unzipDialog = new ProgressDialog(context);
				unzipDialog.setIndeterminate(true);
				unzipDialog.setCancelable(false);
				unzipDialog.setMessage("Unzipping..");
				unzipDialog.show();
				UnzipTask task = new UnzipTask();
				task.execute(zipPath);
			}
		}
	}

	public class UnzipTask extends AsyncTask<String, Integer, Boolean> {
		int extractedCount = 0;

		@Override
		protected Boolean doInBackground(String... params) {
			// The params argument is ignored; the zip path comes from the outer zipPath field.
			try {
				ZipExtractor extractor =
					new ZipExtractor(
						zipPath,
						CacheHelper.Companion.getImagesDir(context, "theme").getAbsolutePath() + "/");
				extractor.setListener(new ZipExtractor.EntryListener() {
					@Override
					public void onEntry(ZipEntry entry) {
						// A directory entry such as "forest/" stores a true preference under
						// "forest", with the trailing slash dropped.
						if (entry.isDirectory()) {
							SharedPreferences settings =
								PreferenceManager.getDefaultSharedPreferences(context);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean(
								entry.getName().substring(0, entry.getName().length() - 1),
								true);
							// commit writes synchronously, which is acceptable here because this
							// runs on the worker thread.
							editor.commit(); // apply changes
						}

						// Counts every entry, files and directories alike. onProgressUpdate reads
						// this field rather than the published value.
						publishProgress(++extractedCount);
					}
				});
				extractor.unzip();

				// 다 풀었으면 zip 지워버리기
				new File(zipPath).delete();
			} catch (Exception e) {
				// Any extraction failure returns before the delete, so the zip stays in the cache.
				return false;
			}

			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			unzipDialog.setMessage("Unzipping " + extractedCount + " files..");
		}

		protected void onPostExecute(Boolean result) {
			unzipDialog.dismiss();
			if (listener != null) {
				listener.onResult(result);
			}
		}
	}
}
