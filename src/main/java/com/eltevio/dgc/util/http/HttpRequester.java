/*
 * Each send gets its own thread, so replies to calls made in order can arrive in any order.
 * readAll is also used by ImageLoader to read raw image bytes.
 */
package com.eltevio.dgc.util.http;

import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;
import com.waychel.tools.util.LogUtil;

import org.json.JSONObject;

import selnotia.callback.JsonCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程发出请求，参数按表单编码，回复按 JSON 解析；回调在该线程上，失败时为 null
 */
public class HttpRequester {

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, JsonCallback callback) {
        new Thread(new RequestRunnable(method, url, params, callback)).start();
    }

    /**
     * 读出连接返回的全部内容
     */
    public static byte[] readAll(HttpURLConnection conn) throws IOException {
        // getInputStream throws for an HTTP error status such as 404 or 500, and request turns
        // that into a null reply.
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int readLen = 0;
        // read returns -1 at the end of the stream, which ends the loop; each chunk of up to 4096
        // bytes is appended.
        while ((readLen = is.read(buffer)) > 0) {
            bos.write(buffer, 0, readLen);
        }
        is.close();
        return bos.toByteArray();
    }

    static class RequestRunnable implements Runnable {
        final HttpRequest.HttpMethod method;
        final String url;
        final RequestParams params;
        final JsonCallback callback;

        RequestRunnable(HttpRequest.HttpMethod method, String url, RequestParams params, JsonCallback callback) {
            this.method = method;
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The callback runs on this worker thread once per request, so callers that touch
            // views must post to the main thread themselves.
            callback.onResult(request());
        }

        private JSONObject request() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Allows up to 10 seconds to connect and 20 seconds between reads; a timeout
                // throws and yields null.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                conn.setRequestMethod(method.name());
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                // The body is the params' form string in UTF-8, matching the charset declared in
                // Content-Type.
                os.write(params.getParamString().getBytes("UTF-8"));
                os.close();

                // A body that is not a JSON object throws JSONException and also ends as null.
                return new JSONObject(new String(readAll(conn), "UTF-8"));
            } catch (Exception e) {
                LogUtil.error("请求失败：" + url + " " + e);
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
