// Stand-in for com.github.browep.httpapi.ApiModel, a library that can't be had here; written from its callers.
package com.github.browep.httpapi;

/**
 * Marker for a model parsed from a response.
 */
public interface ApiModel {
}
