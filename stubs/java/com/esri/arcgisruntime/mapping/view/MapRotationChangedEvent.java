// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public class MapRotationChangedEvent extends EventObject {
    MapRotationChangedEvent(MapView source) {
        super(source);
    }
}
