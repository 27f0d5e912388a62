/*
 * Describes a GET request for one facility's cost of a procedure, with the path built from the
 * base path and four segments.
 */
package com.Zalrafen.BenIQ.api.method;

import android.content.Context;

public class CostFacility extends BaseMethod {

    private String userName;
    private long facilityId;
    private int procId;

    private String procDataset;

    public CostFacility(Context context, String userName, long facilityId, int procId, String procDataset) {
        super(context);
        this.userName = userName;
        this.facilityId = facilityId;
        this.procId = procId;
        this.procDataset = procDataset;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getPath(){
        // Segments follow in order: username, facility id, procedure id, procedure dataset.
        // Numeric ids are written in decimal by string concatenation, so facilityId 42 and procId
        // 7 give ".../42/7/...".
        return super.getPath() + "/cost/facility/" + userName + "/" + facilityId + "/" + procId + "/" + procDataset;
    }

}
