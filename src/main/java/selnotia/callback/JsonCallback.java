/*
 * Single hook through which HttpRequester hands each parsed reply back.
 */
package selnotia.callback;

import org.json.JSONObject;

/**
 * Reply of one request; null means the request failed.
 */
public interface JsonCallback {
	public void onResult(JSONObject ret);
}
