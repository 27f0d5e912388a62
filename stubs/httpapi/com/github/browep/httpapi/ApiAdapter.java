// Stand-in for com.github.browep.httpapi.ApiAdapter, a library that can't be had here; written from its callers.
package com.github.browep.httpapi;

import java.io.InputStream;

/**
 * Turns a response body into a model of the given class.
 */
public interface ApiAdapter {

    ApiModel parseToModel(Class clazz, InputStream inputStream);

}
