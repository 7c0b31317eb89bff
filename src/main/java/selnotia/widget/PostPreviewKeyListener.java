/*
 * Handles keys for the post preview dialog. When the back key is released without being canceled,
 * it releases the preview layout, dismisses the dialog and returns true to consume the event. Any
 * other key event passes on by returning false.
 */
package selnotia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PostPreviewKeyListener implements DialogInterface.OnKeyListener {
	final PostPreviewPopWin popWin;
	PostPreviewKeyListener(PostPreviewPopWin win){
		this.popWin = win;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
			popWin.popUpLayout.release();
			dialog.dismiss();
			return true;
		}
		return false;
	}

}
