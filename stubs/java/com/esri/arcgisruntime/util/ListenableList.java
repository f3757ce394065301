// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.util;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenableList<E> extends CopyOnWriteArrayList<E> {
}
