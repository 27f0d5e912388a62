// Stand-in for com.github.browep.httpapi.ApiTask, a library that can't be had here; written from its callers.
package com.github.browep.httpapi;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Locale;

/**
 * Sends the request an ApiMethod describes, parses a 200 body with the adapter and reports the
 * model or the failure to the callbacks on the main thread. The cache is not used.
 */
public class ApiTask extends AsyncTask<Void, Void, ApiModel> {

    private ApiCallbacks callbacks;
    private ApiAdapter adapter;
    private ApiMethod method;
    private Exception exception;

    /**
     * The cache and the last argument are unused; the app passes null for both.
     */
    public ApiTask(Context context, ApiCallbacks callbacks, ApiAdapter adapter, ApiCache cache,
                   ApiMethod method, Object unused) {
        this.callbacks = callbacks;
        this.adapter = adapter;
        this.method = method;
    }

    @Override
    protected ApiModel doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            // getHost() is an authority (host:port); the 5-argument URI encodes illegal path characters.
            URI uri = new URI(method.getProtocol().toString().toLowerCase(Locale.US), method.getHost(),
                    method.getPath(), null, null);
            connection = (HttpURLConnection) uri.toURL().openConnection();
            connection.setRequestMethod(method.getMethod().name());
            connection.setRequestProperty("Accept", "*/*");
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + uri);
            }
            try (InputStream in = connection.getInputStream()) {
                return adapter.parseToModel(callbacks.getClazz(), in);
            }
        } catch (Exception e) {
            exception = e;
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(ApiModel model) {
        if (model != null) {
            callbacks.onSuccess(model);
        } else {
            callbacks.onFailure(exception != null ? exception : new IOException("No model in the response"));
        }
    }

}
