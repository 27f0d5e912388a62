/*
 * Describes a GET request for the services in one cost category; the path is the base path,
 * "/cost/services/", the username, then the category id, so catId 5 ends the path with "/5".
 */
package com.Zalrafen.BenIQ.api.method;

import android.content.Context;

public class CostServices extends BaseMethod {

    private String userName;
    private int catId;

    public CostServices(Context context, String username, int catId) {
        super(context);
        this.userName = username;
        this.catId = catId;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getPath(){
        return super.getPath() + "/cost/services/" + userName + "/" + catId;
    }

}
