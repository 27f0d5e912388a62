/*
 * Called when video data becomes available; MenuAdapter rebuilds its menu rows on it.
 */
package com.Zalrafen.BenIQ.interfaces;

public interface VideoCallback {

    public void videosAvailable();

}
