// Stand-in for com.github.browep.httpapi.ApiMethod, a library that can't be had here; written from its callers.
package com.github.browep.httpapi;

/**
 * Describes one request: verb, protocol, host (an authority, host:port), path and cache key.
 */
public interface ApiMethod {

    enum HttpMethod {
        GET, POST
    }

    enum HttpProtocol {
        HTTP, HTTPS
    }

    HttpMethod getMethod();

    HttpProtocol getProtocol();

    String getHost();

    String getPath();

    String getCacheKey();

}
