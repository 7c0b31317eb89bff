/*
 * Shows shop details inside a DialogBase. The constructor builds a padded ShopInfoLayout with a
 * white background, starts it on the shop id, and makes tapping the body open ShopServiceActivity.
 * show wraps that layout in a new dialog with a view button, which opens the same activity and
 * dismisses, and a cancel button.
 */
package selnotia.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import selnotia.basic.ShopServiceActivity;
import selnotia.hangzhouxing.R;
import selnotia.util.ScreenUtil;

public class ShopInfoPopWin {
	public String TAG = "ShopInfoPopWin-TAG";

	ShopInfoLayout popUpLayout = null;
	Context context = null;
	String shopId = null;
	String shopName = null;

	PopupWindow popupWindow = null;

	public ShopInfoPopWin(Context context, String shopId, String shopName){
		this.context = context;
		popUpLayout = new ShopInfoLayout( context );
		this.shopId = shopId;
		this.shopName = shopName;
		popUpLayout.setShopId(shopId);
		int space = ScreenUtil.dip2px(context, 5.0);
		popUpLayout.setPadding(space, space, space, space);
		popUpLayout.setBackgroundResource(R.drawable.white);
		popUpLayout.setOnClickListener(new ShopInfoClickListener(this));
    }

	void openServiceActivity(){
		// Only shop_id and shop_name are sent here, while ShopServiceClickListener also passes the
		// image id, address, notice and phone.
		Intent intent = new Intent(context,ShopServiceActivity.class);
		intent.putExtra("shop_id", shopId);
		intent.putExtra("shop_name", shopName);
		context.startActivity(intent);
	}

	public void show(){
		DialogBase dialog = DialogBase.create(context);
		dialog.setTips( context.getString(R.string.preview_tips) );

		dialog.setBody( popUpLayout );
	  	dialog
	  	.addButton("查看", 1, new ShopInfoViewListener(this,dialog))
	  	.addButton("取消", 4, new ShopInfoCancelListener(this,dialog));
	  	dialog.show();
	}
}
