// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime;

public class ArcGISRuntimeException extends RuntimeException {
    public ArcGISRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
