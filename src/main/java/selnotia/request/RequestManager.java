/*
 * A caller sets the callback first, then calls request. showLoading runs at once on the calling
 * thread, the POST goes out on HttpRequester's thread, and ReplyTask carries the reply back to the
 * main looper.
 */
package selnotia.request;

import android.os.Handler;
import android.os.Looper;

import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.util.http.HttpRequester;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;

import selnotia.callback.JsonCallback;
import selnotia.prefs.PreferenceHelper;

import org.json.JSONObject;

/**
 * POSTs to the server and hands the reply to the callback on the main thread: onSuccess when ret
 * is true, onError otherwise (also for a failed request, with null).
 */
public class RequestManager {

	public interface RequestCallback {
		public void showLoading();
		public boolean onSuccess(JSONObject ret);
		public boolean onError(JSONObject ret);
	}

	public Handler handler = new Handler(Looper.getMainLooper());
	PreferenceHelper preferences = null;
	RequestCallback callback = null;

	public RequestManager(PreferenceHelper preferences){
		this.preferences = preferences;
	}

	public void setCallback(RequestCallback callback){
		this.callback = callback;
	}

	/**
	 * Each element of namesAndValues is added to the params as its String.valueOf text, in array
	 * order.
	 */
	public void request(int urlRes, Object[] namesAndValues){
		callback.showLoading();
		RequestParams params = new RequestParams();
		for ( Object o : namesAndValues ) params.add(String.valueOf(o));
		// The ReplyTask captures the callback set at this moment, so a later setCallback does not
		// redirect a reply already in flight.
		new HttpRequester().send(HttpRequest.HttpMethod.POST, UrlUtil.getUrl(preferences.getContext(), urlRes),
				params, new ReplyTask(callback));
	}

	class ReplyTask implements JsonCallback, Runnable {

		final RequestCallback target;
		JSONObject ret = null;

		ReplyTask(RequestCallback target){
			this.target = target;
		}

		@Override
		public void onResult(JSONObject ret){
			// Stored before posting, so run on the main thread sees the reply handed over from the
			// worker thread.
			this.ret = ret;
			handler.post(this);
		}

		@Override
		public void run(){
			if ( ret != null && ret.optBoolean("ret") ) target.onSuccess(ret);
			else target.onError(ret);
		}
	}
}
