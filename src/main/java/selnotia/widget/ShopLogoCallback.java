package selnotia.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import selnotia.image.ImageCallback;
import selnotia.image.ImageDrawable;

class ShopLogoCallback implements ImageCallback {

	final ShopInfoLayout layout;

	ShopLogoCallback(ShopInfoLayout l){
		layout = l;
	}

	@Override
	public void onBitmapLoaded(Bitmap bmp) {
		// Null bitmaps are ignored, so the logo listener only hears of successful loads; logoView
		// must be set.
		if ( bmp != null ){
			Drawable newDrawable = new ImageDrawable(bmp);
			layout.logoView.setBackgroundDrawable( newDrawable );
			if ( layout.logoListener != null ) layout.logoListener.onLogoLoaded(bmp);
		}
	}
}
