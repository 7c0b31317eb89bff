/*
 * Retries the channel request from the error panel by calling requestTips, which registers the
 * dialog as the callback again.
 */
package selnotia.widget;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final PindaoPreviewDialog dialog;

	RefreshClickListener(PindaoPreviewDialog d){
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.requestTips();
	}

}
