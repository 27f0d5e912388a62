/*
 * Describes a GET request whose path is the configured base path plus "/cost/categories/" and the
 * username, appended exactly as given.
 */
package com.Zalrafen.BenIQ.api.method;

import android.content.Context;

public class CostCategories extends BaseMethod {

    private String userName;

    public CostCategories(Context context, String username) {
        super(context);
        this.userName = username;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getPath(){
        return super.getPath() + "/cost/categories/" + userName;
    }

}
