/*
 * Stand-in for the outside library com.waychel.tools, which can't be had: only the request method
 * this app names.
 */
package com.waychel.tools.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
