/*
 * Fetches images by id on a new thread for each cache miss and decodes them down to the size
 * limits. The result comes back through the main-thread handler, which is also where the cache
 * gets filled.
 */
package selnotia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.util.http.HttpRequester;

import selnotia.hangzhouxing.R;
import selnotia.util.AppLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Images from the server's image_url, decoded to fit maxWidth x maxHeight and kept in memory.
 */
public class ImageLoader {
	public static String TAG = "ImageLoader-TAG";

	Context context = null;
	int maxWidth = 0;
	int maxHeight = 0;
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by image id. Only successful decodes go in and nothing is removed, so a failed id is
	 * fetched again the next time it is asked for.
	 */
	HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public ImageLoader(Context context, int maxWidth, int maxHeight){
		this.context = context;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	/**
	 * Returns the cached bitmap, or null after starting a fetch whose result reaches the callback
	 * on the main thread (null when it failed).
	 */
	public Bitmap loadImage(String imgId, ImageCallback callback){
		Bitmap bmp = cache.get(imgId);
		if ( bmp == null ) new Thread(new FetchTask(imgId, callback)).start();
		return bmp;
	}

	Bitmap decode(byte[] data){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		// The first pass reads only the bounds; then the sample size doubles until both sides fit.
		// For example, a 1000x600 image with 100x100 limits goes 1, 2, 4, 8, 16, since 1000/16 =
		// 62 and 600/16 = 37 fit. Data that cannot be decoded leaves outWidth at -1, so sample
		// stays 1 and the final decode returns null.
		int sample = 1;
		while ( opts.outWidth / sample > maxWidth || opts.outHeight / sample > maxHeight ) sample *= 2;
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	class FetchTask implements Runnable {

		final String imgId;
		final ImageCallback callback;

		FetchTask(String imgId, ImageCallback callback){
			this.imgId = imgId;
			this.callback = callback;
		}

		@Override
		public void run(){
			Bitmap bmp = null;
			HttpURLConnection conn = null;
			try{
				String url = UrlUtil.getUrl(context, R.string.image_url) + "?id=" + URLEncoder.encode(imgId, "UTF-8");
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				// Any status other than 200 leaves bmp null without throwing.
				if ( conn.getResponseCode() == HttpURLConnection.HTTP_OK ) bmp = decode(HttpRequester.readAll(conn));
			}catch(Exception e){
				AppLog.log(TAG, "image "+imgId+" failed: "+e);
			}finally{
				if ( conn != null ) conn.disconnect();
			}
			// Posted on success and on failure alike, so the callback always hears once per fetch,
			// with null when the fetch failed.
			handler.post(new DeliverTask(imgId, bmp, callback));
		}
	}

	class DeliverTask implements Runnable {

		final String imgId;
		final Bitmap bmp;
		final ImageCallback callback;

		DeliverTask(String imgId, Bitmap bmp, ImageCallback callback){
			this.imgId = imgId;
			this.bmp = bmp;
			this.callback = callback;
		}

		@Override
		public void run(){
			if ( bmp != null ) cache.put(imgId, bmp);
			callback.onBitmapLoaded(bmp);
		}
	}
}
