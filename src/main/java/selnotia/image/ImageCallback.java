/*
 * ImageLoader calls this on the main thread, once per started fetch.
 */
package selnotia.image;

import android.graphics.Bitmap;

public interface ImageCallback {
	public void onBitmapLoaded(Bitmap bmp);
}
