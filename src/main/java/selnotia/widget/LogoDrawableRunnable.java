/*
 * Bundles a PostLogoHolder and a ready Drawable into a Runnable, so setting the holder view's
 * background can be posted rather than done in place.
 */
package selnotia.widget;

import android.graphics.drawable.Drawable;

class LogoDrawableRunnable implements Runnable {

	final PostPreViewLayout.PostLogoHolder holder;
	final Drawable drawable;

	LogoDrawableRunnable(PostPreViewLayout.PostLogoHolder holder, Drawable drawable){
		this.holder = holder;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		holder.view.setBackgroundDrawable(drawable);
	}

}
