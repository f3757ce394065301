// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a WKID or WKT, projected with proj4j's EPSG registry.
package com.esri.arcgisruntime.geometry;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpatialReference {
    private static final CRSFactory CRS_FACTORY = new CRSFactory();
    private static final Pattern AUTHORITY = Pattern.compile("AUTHORITY\\[\"EPSG\",\\s*\"?(\\d+)\"?\\]\\s*\\]\\s*$");

    private final int wkid;
    private final String wkText;
    private CoordinateReferenceSystem crs;
    private boolean crsTried;

    private SpatialReference(int wkid, String wkText) {
        this.wkid = wkid;
        this.wkText = wkText;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid, null);
    }

    public static SpatialReference create(String wkText) {
        // Only a WKT that ends in an EPSG AUTHORITY clause gets a WKID in this stub, so any other
        // WKT gets 0 and then compares by its exact text, whereas the real SDK reads the
        // coordinate system from the whole WKT.
        Matcher matcher = AUTHORITY.matcher(wkText == null ? "" : wkText.trim());
        return new SpatialReference(matcher.find() ? Integer.parseInt(matcher.group(1)) : 0, wkText);
    }

    public int getWkid() {
        return wkid;
    }

    public String getWKText() {
        return wkText;
    }

    public boolean isGeographic() {
        CoordinateReferenceSystem system = getCrs();
        if (system != null) {
            return Boolean.TRUE.equals(system.isGeographic());
        }
        return wkText != null && wkText.trim().startsWith("GEOGCS");
    }

    /** The proj4j system of the WKID (Web Mercator aliases included), or null when unknown. */
    synchronized CoordinateReferenceSystem getCrs() {
        if (!crsTried) {
            crsTried = true;
            int code = wkid == 102100 || wkid == 102113 || wkid == 900913 ? 3857 : wkid;
            if (code > 0) {
                try {
                    crs = CRS_FACTORY.createFromName("EPSG:" + code);
                } catch (RuntimeException e) {
                    crs = null;
                }
            }
        }
        return crs;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SpatialReference)) {
            return false;
        }
        SpatialReference other = (SpatialReference) o;
        return wkid > 0 || other.wkid > 0 ? wkid == other.wkid : Objects.equals(wkText, other.wkText);
    }

    @Override
    public int hashCode() {
        return wkid > 0 ? wkid : Objects.hashCode(wkText);
    }
}
