/*
 * Cancel button handler for the post preview: it dismisses the dialog first, then releases the
 * preview layout held by the popup wrapper.
 */
package selnotia.widget;

import android.view.View;

class PostPreviewCancelListener implements View.OnClickListener {

	final PostPreviewPopWin popWin;
	final DialogBase dialog;

	PostPreviewCancelListener(PostPreviewPopWin win, DialogBase dialog){
		this.popWin = win;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		popWin.popUpLayout.release();
	}

}
