/*
 * Request URLs are plain concatenations of the server_url string and a path string, with no
 * separator added between them.
 */
package com.eltevio.dgc;

import android.content.Context;

import selnotia.hangzhouxing.R;

public class UrlUtil {

    /**
     * 服务器地址（server_url）加上资源中的路径
     */
    public static String getUrl(Context context, int resId) {
        return context.getString(R.string.server_url) + context.getString(resId);
    }
}
