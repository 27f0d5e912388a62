package com.Zalrafen.BenIQ.api;

import com.github.browep.httpapi.ApiModel;

/**
 * Model parsed by GSON; gsonPostProcess is called after parsing.
 */
public interface ZalrafenApiModel extends ApiModel {

    /**
     * Called by Adapter.parseToModel right after Gson fills the fields, for every model except
     * Videos.
     */
    void gsonPostProcess();

}
