/*
 * Tapping the shop info body opens the shop service screen through the popup wrapper and leaves
 * the dialog open.
 */
package selnotia.widget;

import android.view.View;

class ShopInfoClickListener implements View.OnClickListener {

	final ShopInfoPopWin popWin;

	ShopInfoClickListener(ShopInfoPopWin win){
		this.popWin = win;
	}

	@Override
	public void onClick(View v) {
		popWin.openServiceActivity();
	}
}
