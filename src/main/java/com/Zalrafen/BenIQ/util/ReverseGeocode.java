package com.Zalrafen.BenIQ.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.Zalrafen.BenIQ.data.SettingsManager;

import java.io.IOException;
import java.util.List;

/**
 * Looks up the postal code of a location off the main thread and stores it as the device zip.
 * A null location, no result or a geocoder failure leave the stored device zip unchanged.
 */
public class ReverseGeocode extends AsyncTask<Location, Void, String> {

    private SettingsManager settings;
    private Context context;

    public ReverseGeocode(SettingsManager settings) {
        this.settings = settings;
        this.context = settings.getContext();
    }

    @Override
    protected String doInBackground(Location... locations) {
        Location location = locations[0];
        if (location == null || context == null) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return addresses.get(0).getPostalCode();
        } catch (IOException e) {
            // No geocoder backend or no network.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String zip) {
        if (zip != null) {
            settings.edit().putDeviceZip(zip).commit();
        }
    }
}
