package com.Zalrafen.BenIQ.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.Zalrafen.BenIQ.data.SettingsManager;

import java.util.ArrayList;

/**
 * Static shortcuts to the zip codes kept in SettingsManager, plus the location request used to
 * find the device zip.
 */
public class LocationUtils {

    // A zip code changes slowly, so updates are asked for at most once a minute or every 500 m.
    private static final long MIN_UPDATE_TIME = 60 * 1000;
    private static final float MIN_UPDATE_DISTANCE = 500;

    /**
     * The zip chosen for cost of care, or null when none has been chosen.
     */
    public static String getZip(SettingsManager settings) {
        return settings.getZip();
    }

    /**
     * The zip found for the device's location by ReverseGeocode, or null when none is known.
     */
    public static String getDeviceZip(SettingsManager settings) {
        return settings.getDeviceZip();
    }

    public static void setZip(SettingsManager settings, String zip) {
        settings.edit().putZip(zip).commit();
    }

    /**
     * Saves a typed zip in the saved list and makes it the chosen zip.
     */
    public static void addZip(SettingsManager settings, String zip) {
        settings.edit().addZip(zip).commit();
    }

    /**
     * Clears the saved list. The chosen zip falls back to the device zip.
     */
    public static void removeZips(SettingsManager settings) {
        settings.edit().removeZips().commit();
    }

    /**
     * The saved zips, or null when there are none.
     */
    public static ArrayList<String> getZips(SettingsManager settings) {
        return settings.getZips();
    }

    /**
     * Registers the listener for network location updates on the calling thread's looper and
     * returns the last known network location, which may be null. The app never asks for the
     * location permission at runtime, and a device may lack the network provider; in either case
     * nothing is registered and null is returned.
     */
    public static Location setupLocServices(LocationManager locMngr, LocationListener listener) {
        try {
            locMngr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_UPDATE_TIME,
                    MIN_UPDATE_DISTANCE, listener);
            return locMngr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
