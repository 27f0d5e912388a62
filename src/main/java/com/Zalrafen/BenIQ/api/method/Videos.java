/*
 * Describes a GET request whose path is the configured base path followed by "/videos/lib/" and
 * the username, appended exactly as passed in.
 */
package com.Zalrafen.BenIQ.api.method;

import android.content.Context;

public class Videos extends BaseMethod {

    private String username;

    public Videos(Context context, String username) {
        super(context);
        this.username = username;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getPath() {
        return super.getPath() + "/videos/lib/" + username;
    }

}
