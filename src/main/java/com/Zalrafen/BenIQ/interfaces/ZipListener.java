/*
 * Single callback delivering a location from a sender, both typed only as Object.
 */
package com.Zalrafen.BenIQ.interfaces;

public interface ZipListener {
    public void LocationCallback(Object sender, Object location);
}
