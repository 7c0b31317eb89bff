/*
 * Closes the owning PindaoPreviewDialog through closePreview, so audio stops too, when the back
 * key is released without being canceled; returning true consumes that event.
 */
package selnotia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

	final PindaoPreviewDialog dialog;

	BackKeyListener(PindaoPreviewDialog d){
		dialog = d;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
			this.dialog.closePreview();
			return true;
		}
		return false;
	}

}
