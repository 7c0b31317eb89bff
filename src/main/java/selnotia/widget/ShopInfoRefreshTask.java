/*
 * Runnable that displays the loaded shop info on the layout, then clears its loading flag.
 */
package selnotia.widget;

class ShopInfoRefreshTask implements Runnable {

	final ShopInfoLayout layout;

	ShopInfoRefreshTask(ShopInfoLayout l){
		layout = l;
	}

	@Override
	public void run() {
		layout.showShopInfo();
		layout.loading = false;
	}

}
