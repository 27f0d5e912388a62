/*
 * Describes a GET request whose path is the configured base path followed by "/member/benefits/"
 * and the username, appended exactly as given.
 */
package com.Zalrafen.BenIQ.api.method;

import android.content.Context;

public class MemberBenefits extends BaseMethod {

    private String username;

    public MemberBenefits(Context context, String username) {
        super(context);
        this.username = username;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getPath(){
        return super.getPath() + "/member/benefits/" + username;
    }

}
