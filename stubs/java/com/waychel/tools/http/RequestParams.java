/*
 * Stand-in for the outside library com.waychel.tools, which can't be had: request parameters as
 * name/value pairs, sent form-encoded by the app's HttpRequester.
 */
package com.waychel.tools.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String> namesAndValues = new ArrayList<String>();

    /**
     * Adds pairs: name, value, name, value, ...
     */
    public void add(String... namesAndValues) {
        for (String s : namesAndValues) {
            this.namesAndValues.add(s == null ? "" : s);
        }
    }

    /**
     * The pairs as an application/x-www-form-urlencoded string, in the order they were added.
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i + 1 < namesAndValues.size(); i += 2) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(namesAndValues.get(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode(namesAndValues.get(i + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
