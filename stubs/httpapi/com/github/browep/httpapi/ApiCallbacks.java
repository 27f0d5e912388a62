// Stand-in for com.github.browep.httpapi.ApiCallbacks, a library that can't be had here; written from its callers.
package com.github.browep.httpapi;

/**
 * Receives the outcome of a request on the main thread.
 */
public abstract class ApiCallbacks<T extends ApiModel> {

    private Class<T> clazz;

    protected ApiCallbacks(Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public abstract void onSuccess(T model);

    public abstract void onFailure(Exception e);

}
