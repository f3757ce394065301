// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;

public class QueryParameters {
    public enum SpatialRelationship {
        /**
         * Only three relationships exist in this stub, each mapped to its REST name; the SDK's
         * enum has more, such as TOUCHES and OVERLAPS.
         */
        INTERSECTS("esriSpatialRelIntersects"), CONTAINS("esriSpatialRelContains"), WITHIN("esriSpatialRelWithin");

        final String restName;

        SpatialRelationship(String restName) {
            this.restName = restName;
        }
    }

    private String whereClause = "";
    private boolean returnGeometry = true;
    private Geometry geometry;
    private SpatialRelationship spatialRelationship = SpatialRelationship.INTERSECTS;

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    public boolean isReturnGeometry() {
        return returnGeometry;
    }

    public void setReturnGeometry(boolean returnGeometry) {
        this.returnGeometry = returnGeometry;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public SpatialRelationship getSpatialRelationship() {
        return spatialRelationship;
    }

    public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
        this.spatialRelationship = spatialRelationship;
    }
}
