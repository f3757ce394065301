// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): no licence can be checked here, so every key is refused.
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {
    private ArcGISRuntimeEnvironment() {
    }

    public static void setLicense(String licenseKey) {
        throw new ArcGISRuntimeException("licence not accepted: " + licenseKey, null);
    }
}
