/*
 * Describes a GET request whose path is the configured base path followed by
 * "/wellness/tipsandplans/" and the username, appended exactly as passed in.
 */
package com.Zalrafen.BenIQ.api.method;

import android.content.Context;

public class BeWell extends BaseMethod {

    private String username;

    public BeWell(Context context, String username) {
        super(context);
        this.username = username;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getPath(){
        return super.getPath() + "/wellness/tipsandplans/" + username;
    }

}
