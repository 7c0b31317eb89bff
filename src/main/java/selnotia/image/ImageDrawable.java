/*
 * Lets a bitmap from ImageLoader be set wherever a Drawable is expected, through BitmapDrawable.
 */
package selnotia.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A drawable of one bitmap; a null bitmap draws nothing.
 */
public class ImageDrawable extends BitmapDrawable {

	public ImageDrawable(Bitmap bmp){
		super(bmp);
	}
}
