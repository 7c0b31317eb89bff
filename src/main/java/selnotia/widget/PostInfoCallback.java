/*
 * Stores the post JSON on the layout, then posts the layout's showResultTask to its handler so the
 * result is displayed there instead of inside the callback.
 */
package selnotia.widget;

import selnotia.callback.JsonCallback;

import org.json.JSONObject;

class PostInfoCallback implements JsonCallback {

	final PostPreViewLayout layout;

	PostInfoCallback(PostPreViewLayout l){
		layout = l;
	}

	@Override
	public void onResult(JSONObject ret) {
		layout.postResult = ret;
		layout.handler.post( layout.showResultTask );
	}

}
