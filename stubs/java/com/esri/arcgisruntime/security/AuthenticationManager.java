// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.security;

public final class AuthenticationManager {
    private static volatile boolean trustAllSigners;

    private AuthenticationManager() {
    }

    public static void setTrustAllSigners(boolean trustAll) {
        trustAllSigners = trustAll;
    }

    public static boolean isTrustAllSigners() {
        return trustAllSigners;
    }
}
