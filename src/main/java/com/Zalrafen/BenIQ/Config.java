/*
 * Resolves the API endpoint. A server URI stored under "server" in the package's ".config"
 * preferences overrides protocol and host; without it, HTTPS and a fixed host are used. The path
 * is constant. The parsed URI is cached statically after the first successful read.
 */
package com.Zalrafen.BenIQ;

import android.content.Context;
import android.net.Uri;

import com.github.browep.httpapi.ApiMethod;

/**
 * Host configuration
 */
public class Config {

    private static Uri uri;


    public static ApiMethod.HttpProtocol getProtocol(Context context){
        Uri server = getUri(context);
        if (server != null){
            // The scheme is upper-cased for the enum lookup, so "https" becomes HTTPS. Any other
            // scheme makes valueOf throw.
            return ApiMethod.HttpProtocol.valueOf(server.getScheme().toUpperCase(java.util.Locale.US));
        }
        return ApiMethod.HttpProtocol.HTTPS;
    }

    public static String getHost(Context context){
        Uri server = getUri(context);
        if (server != null){
            // The encoded authority keeps any port, as in "host:8443".
            return server.getEncodedAuthority();
        }
        return "mobile-api.example:443";
    }

    public static String getPath(Context context){
        return "/mobile/dataservice.svc/v2.1";
    }

    private static Uri getUri(Context context){
        Uri uri = Config.uri;
        if (uri != null){
            return uri;
        }

        String serverString = context.getSharedPreferences(context.getPackageName() + ".config", Context.MODE_PRIVATE)
                .getString("server", null);
        // A missing value is not cached, so the preferences are read again on each call.
        if (serverString != null){
            Config.uri = Uri.parse(serverString);
            return Config.uri;
        }else{
            return null;
        }
    }

}
