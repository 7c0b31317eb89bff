/*
 * Sets a loaded shop logo as the background of the layout's logo view, then passes the bitmap to
 * the layout's logoListener if one is set; a null bitmap does nothing.
 */
package selnotia.widget;

import android.graphics.Bitmap;

import selnotia.image.ImageCallback;
import selnotia.image.ImageDrawable;

class ShopLogoCallback implements ImageCallback {

	final ShopInfoLayout layout;

	ShopLogoCallback(ShopInfoLayout l){
		layout = l;
	}

	@Override
	public void onBitmapLoaded(Bitmap bmp) {
		if ( bmp != null ){
			layout.logoView.setBackgroundDrawable( new ImageDrawable(bmp) );
			if ( layout.logoListener != null ) layout.logoListener.onLogoLoaded(bmp);
		}
	}
}
