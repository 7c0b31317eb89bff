/*
 * Saves the shop JSON on the layout, then posts the layout's showInfoTask to its handler to
 * display it.
 */
package selnotia.widget;

import selnotia.callback.JsonCallback;

import org.json.JSONObject;

class ShopInfoCallback implements JsonCallback {

	final ShopInfoLayout layout;

	ShopInfoCallback(ShopInfoLayout l){
		layout = l;
	}

	@Override
	public void onResult(JSONObject r) {
		layout.shopResult = r;
		layout.handler.post(layout.showInfoTask);
	}

}
