/*
 * Describes a GET request for cost details, whose path is the base path plus four segments taken
 * from the constructor arguments.
 */
package com.Zalrafen.BenIQ.api.method;

import android.content.Context;

public class CostDetails extends BaseMethod {

    private String userName;
    private String serviceId;

    private String dataset;

    private String zipcode;


    public CostDetails(Context context, String username, String serviceId, String dataset, String zipcode) {
        super(context);
        this.userName = username;
        this.serviceId = serviceId;
        this.dataset = dataset;
        this.zipcode = zipcode;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getPath(){
        // Segments always come in this order: username, service id, dataset, zip code, for example
        // "/cost/details/u/12/d/30301" after the base path. A null field becomes the text "null".
        return super.getPath() + "/cost/details/" + userName + "/" + serviceId + "/" + dataset + "/" + zipcode;
    }

}
