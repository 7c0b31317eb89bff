/*
 * View button handler for the shop dialog: it opens the shop service activity, then dismisses the
 * dialog.
 */
package selnotia.widget;

import android.view.View;

class ShopInfoViewListener implements View.OnClickListener {

	final ShopInfoPopWin popWin;
	final DialogBase dialog;

	ShopInfoViewListener(ShopInfoPopWin win, DialogBase dialog){
		this.popWin = win;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		popWin.openServiceActivity();
		dialog.dismiss();
	}

}
