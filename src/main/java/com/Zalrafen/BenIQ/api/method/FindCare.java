/*
 * Describes a GET request whose path is the configured base path followed by
 * "/findcare/providers/" and the username, appended exactly as given.
 */
package com.Zalrafen.BenIQ.api.method;

import android.content.Context;

public class FindCare extends BaseMethod {

    private String username;

    public FindCare(Context context, String username) {
        super(context);
        this.username = username;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getPath() {
        return super.getPath() + "/findcare/providers/" + username;
    }

}
