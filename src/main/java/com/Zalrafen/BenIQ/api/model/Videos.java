package com.Zalrafen.BenIQ.api.model;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.List;

/**
 * Wrapper that Adapter builds around the bare JSON array of Video.
 */
public class Videos implements ZalrafenApiModel {

    private List<Video> videos;

    public Videos() {
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    @Override
    public void gsonPostProcess() {

    }
}
