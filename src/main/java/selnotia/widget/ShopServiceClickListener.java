/*
 * Opens ShopServiceActivity with every shop field the layout holds: id, name, image id, address,
 * notice and phone. The keys carry a shop_ prefix, except img_id. Each value is sent as the layout
 * currently holds it.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;

import selnotia.basic.ShopServiceActivity;

class ShopServiceClickListener implements View.OnClickListener {

	final ShopInfoLayout layout;

	ShopServiceClickListener(ShopInfoLayout l){
		layout = l;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(layout.context, ShopServiceActivity.class);
		intent.putExtra("shop_id", layout.shopId);
		intent.putExtra("shop_name", layout.shopName);
		intent.putExtra("img_id", layout.imgId);
		intent.putExtra("shop_address", layout.address);
		intent.putExtra("shop_notice", layout.notice);
		intent.putExtra("shop_phone", layout.phone);
		layout.context.startActivity(intent);
	}

}
