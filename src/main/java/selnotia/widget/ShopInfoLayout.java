/*
 * A view that shows one shop. setShopId POSTs shop_id to shop_info_url on HttpRequester's thread.
 * showShopInfo fills the texts from shopResult and starts the logo load through ShopLogoCallback,
 * with a 200x200 ImageLoader. The constructor gives the service view its click listener.
 */
package selnotia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.util.http.HttpRequester;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;

import selnotia.hangzhouxing.R;
import selnotia.image.ImageLoader;

import org.json.JSONObject;

/**
 * One shop from the server's shop_info_url: name, address, notice, phone and logo.
 */
public class ShopInfoLayout extends LinearLayout {

	public interface LogoListener {
		public void onLogoLoaded(Bitmap bmp);
	}

	Context context = null;
	Handler handler = new Handler(Looper.getMainLooper());
	String shopId = null;
	String shopName = null;
	String imgId = null;
	String address = null;
	String notice = null;
	String phone = null;
	ImageView logoView = null;
	boolean loading = false;
	/**
	 * Read by showShopInfo; while it is null, the failure text is shown.
	 */
	JSONObject shopResult = null;
	Runnable showInfoTask = new ShopInfoRefreshTask(this);
	LogoListener logoListener = null;
	ImageLoader imageLoader = null;

	TextView nameText = null;
	TextView addressText = null;
	TextView noticeText = null;
	TextView phoneText = null;

	public ShopInfoLayout(Context context){
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.shop_info_layout, this);
		imageLoader = new ImageLoader(context, 200, 200);

		logoView = (ImageView)findViewById(R.id.shop_logo);
		nameText = (TextView)findViewById(R.id.shop_name);
		addressText = (TextView)findViewById(R.id.shop_address);
		noticeText = (TextView)findViewById(R.id.shop_notice);
		phoneText = (TextView)findViewById(R.id.shop_phone);
		findViewById(R.id.shop_service).setOnClickListener(new ShopServiceClickListener(this));
	}

	public void setShopId(String id){
		shopId = id;
		// Marked before the request goes out; the reply comes back through ShopInfoCallback on the
		// request thread.
		loading = true;
		RequestParams params = new RequestParams();
		params.add("shop_id", id);
		new HttpRequester().send(HttpRequest.HttpMethod.POST, UrlUtil.getUrl(context, R.string.shop_info_url),
				params, new ShopInfoCallback(this));
	}

	void showShopInfo(){
		// optString turns missing keys into "", so an absent address or phone shows as empty text.
		if ( shopResult != null && shopResult.optBoolean("ret") ){
			shopName = shopResult.optString("shop_name");
			imgId = shopResult.optString("img_id");
			address = shopResult.optString("address");
			notice = shopResult.optString("notice");
			phone = shopResult.optString("phone");

			nameText.setText(shopName);
			addressText.setText(address);
			noticeText.setText(notice);
			phoneText.setText(phone);
			ShopLogoCallback logoCallback = new ShopLogoCallback(this);
			// One ShopLogoCallback serves both cases: a cache hit calls it here directly, and a
			// miss has ImageLoader call it later on the main thread. A missing img_id becomes ""
			// and is requested as such.
			Bitmap bmp = imageLoader.loadImage(imgId, logoCallback);
			if ( bmp != null ) logoCallback.onBitmapLoaded(bmp);
		}else{
			String errInfo = "";
			if ( shopResult != null ) errInfo = "原因："+shopResult.optString("msg");
			// On failure the error goes in the name line and the other texts stay as they were;
			// the reason from msg is added only when a reply arrived.
			nameText.setText("无法获取商家信息！" + errInfo);
		}
	}
}
