/*
 * Tapping the preview's content area opens the channel's main card list and then dismisses the
 * dialog.
 */
package selnotia.widget;

import android.view.View;

class PreviewRootClickListener implements View.OnClickListener {

	final PindaoPreviewDialog dialog;

	PreviewRootClickListener(PindaoPreviewDialog d){
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.openMainCardList();
		dialog.dismiss();
	}
}
