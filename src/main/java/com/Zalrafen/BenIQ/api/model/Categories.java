/*
 * A list of Category values received as one API model; its post-processing step does nothing.
 */
package com.Zalrafen.BenIQ.api.model;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;

public class Categories extends ArrayList<Category> implements ZalrafenApiModel {


    private static final long serialVersionUID = 6383965861348851232L;

    @Override
    public void gsonPostProcess() {

    }

}
