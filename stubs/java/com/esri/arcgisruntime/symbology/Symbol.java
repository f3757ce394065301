// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): symbols only hold their settings.
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {
}
