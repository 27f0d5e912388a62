/*
 * Base for the API request descriptions below: host, protocol and base path are read from Config
 * using the stored Context, and subclasses supply the HTTP method and extend the base path.
 */
package com.Zalrafen.BenIQ.api.method;

import android.content.Context;

import com.Zalrafen.BenIQ.Config;
import com.github.browep.httpapi.ApiMethod;

public abstract class BaseMethod implements ApiMethod {

    private Context context;

    public BaseMethod(Context context){
        this.context = context;
    }

    @Override
    public String getHost() {
        return Config.getHost(context);
    }

    @Override
    public HttpProtocol getProtocol() {
        return Config.getProtocol(context);
    }

    @Override
    public String getPath() {
        return Config.getPath(context);
    }

    @Override
    public String getCacheKey() {
        // This base supplies no cache key for any request built on it.
        return null;
    }

}
