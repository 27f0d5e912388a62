// Stand-in for com.github.browep.httpapi.Api, a library that can't be had here; written from its callers.
package com.github.browep.httpapi;

import android.content.Context;

/**
 * Base of an API facade: holds what each ApiTask needs.
 */
public class Api {

    protected Context context;
    protected ApiCache cache;
    protected ApiAdapter adapter;

    /**
     * The last argument is unused; the app passes null.
     */
    public Api(Context context, ApiCache cache, ApiAdapter adapter, Object unused) {
        this.context = context;
        this.cache = cache;
        this.adapter = adapter;
    }

}
