/*
 * Describes a GET request whose path is the configured base path followed by "/support/terms/" and
 * the username, appended exactly as given.
 */
package com.Zalrafen.BenIQ.api.method;

import android.content.Context;

public class DefinitionOfTerms extends BaseMethod {

    private String username;

    public DefinitionOfTerms(Context context, String username) {
        super(context);
        this.username = username;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getPath(){
        return super.getPath() + "/support/terms/" + username;
    }

}
