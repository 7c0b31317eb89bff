/*
 * Cancel button handler that only dismisses the shop dialog; unlike the post preview, no layout is
 * released.
 */
package selnotia.widget;

import android.view.View;

class ShopInfoCancelListener implements View.OnClickListener {

	final ShopInfoPopWin popWin;
	final DialogBase dialog;

	ShopInfoCancelListener(ShopInfoPopWin win, DialogBase dialog){
		this.popWin = win;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
