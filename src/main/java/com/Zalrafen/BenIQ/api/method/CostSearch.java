/*
 * Describes a GET cost search request whose path is the base path, "/cost/search/", the username,
 * then the keyword.
 */
package com.Zalrafen.BenIQ.api.method;

import android.content.Context;

public class CostSearch extends BaseMethod {

    private String userName;
    private String keyword;

    public CostSearch(Context context, String username, String keyword) {
        super(context);
        this.userName = username;
        this.keyword = keyword;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getPath(){
        // The keyword becomes the final path segment exactly as given.
        return super.getPath() + "/cost/search/" + userName + "/" + keyword;
    }

}
