/*
 * Reports whether one ApiData request ended in success or failure.
 */
package com.Zalrafen.BenIQ.api;

public interface ApiDataCallback {
    void callCompleted(boolean success);
}
