// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.loadable.AbstractLoadable;

public abstract class FeatureTable extends AbstractLoadable {
    Envelope extent;

    /** The extent of the table's data, known once loaded (null when the source gives none). */
    public Envelope getExtent() {
        return extent;
    }
}
