package com.syterio.in.android.uhconverter.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image from its URL on a background task and shows it in the given ImageView. Rows are
 * recycled, so a result is shown only if the view still waits for that URL.
 */
public class ImageDownloader {

	public void download(String url, ImageView imageView) {
		imageView.setTag(url);
		imageView.setImageDrawable(null);
		new BitmapDownloaderTask(url, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static class BitmapDownloaderTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		private final ImageView imageView;

		BitmapDownloaderTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				InputStream in = connection.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				return null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
