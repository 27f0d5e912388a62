// Stand-in for com.github.browep.httpapi.ApiCache, a library that can't be had here; written from its callers.
package com.github.browep.httpapi;

/**
 * Response cache. The app only names the type and always passes null.
 */
public interface ApiCache {
}
