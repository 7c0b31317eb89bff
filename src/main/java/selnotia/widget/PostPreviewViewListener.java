/*
 * View button handler: it opens the full post view, then releases the preview layout and dismisses
 * the dialog, in that order.
 */
package selnotia.widget;

import android.view.View;

class PostPreviewViewListener implements View.OnClickListener {

	final PostPreviewPopWin popWin;
	final DialogBase dialog;

	PostPreviewViewListener(PostPreviewPopWin win, DialogBase dialog){
		this.popWin = win;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		popWin.openPostView();
		popWin.popUpLayout.release();
		dialog.dismiss();
	}

}
