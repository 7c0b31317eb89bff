/*
 * Handler for the dialog's first button; it does the same as tapping the content: opens the card
 * list, then dismisses the dialog.
 */
package selnotia.widget;

import android.view.View;

class PreviewViewClickListener implements View.OnClickListener {

	final PindaoPreviewDialog dialog;

	PreviewViewClickListener(PindaoPreviewDialog d){
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.openMainCardList();
		dialog.dismiss();
	}

}
