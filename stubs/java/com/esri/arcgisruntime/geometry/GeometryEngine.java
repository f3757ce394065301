// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): planar operations with JTS, projection with proj4j, geodetic length with GeographicLib.
package com.esri.arcgisruntime.geometry;

import net.sf.geographiclib.Geodesic;

import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.operation.distance.DistanceOp;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GeometryEngine {
    private static final GeometryFactory FACTORY = new GeometryFactory();

    private GeometryEngine() {
    }

    public static double distanceBetween(Geometry geometry1, Geometry geometry2) {
        return toJts(geometry1).distance(toJts(geometry2));
    }

    public static Envelope combineExtents(Geometry geometry1, Geometry geometry2) {
        org.locationtech.jts.geom.Envelope envelope = toJts(geometry1).getEnvelopeInternal();
        envelope.expandToInclude(toJts(geometry2).getEnvelopeInternal());
        return new Envelope(envelope.getMinX(), envelope.getMinY(), envelope.getMaxX(), envelope.getMaxY(), geometry1.getSpatialReference());
    }

    public static Polygon buffer(Geometry geometry, double distance) {
        Geometry result = fromJts(toJts(geometry).buffer(distance), geometry.getSpatialReference());
        return result instanceof Polygon ? (Polygon) result : new Polygon(new ArrayList<>(), geometry.getSpatialReference());
    }

    public static boolean within(Geometry geometry1, Geometry geometry2) {
        return toJts(geometry1).within(toJts(geometry2));
    }

    public static boolean intersects(Geometry geometry1, Geometry geometry2) {
        return toJts(geometry1).intersects(toJts(geometry2));
    }

    public static Geometry union(Geometry geometry1, Geometry geometry2) {
        return fromJts(toJts(geometry1).union(toJts(geometry2)), geometry1.getSpatialReference());
    }

    public static double area(Geometry geometry) {
        return toJts(geometry).getArea();
    }

    public static double length(Geometry geometry) {
        return toJts(geometry).getLength();
    }

    public static ProximityResult nearestCoordinate(Geometry geometry, Point point) {
        org.locationtech.jts.geom.Geometry target = toJts(geometry);
        Coordinate nearest = DistanceOp.nearestPoints(target, toJts(point))[0];
        return new ProximityResult(new Point(nearest.x, nearest.y, geometry.getSpatialReference()), target.distance(toJts(point)));
    }

    /** Length along the ellipsoid (WGS84); a geometry without a spatial reference is measured in its own units. */
    public static double lengthGeodetic(Geometry geometry, LinearUnit lengthUnit, GeodeticCurveType curveType) {
        SpatialReference sr = geometry.getSpatialReference();
        if (sr == null) {
            return lengthUnit.convertFromMeters(length(geometry));
        }
        // A geographic reference other than WGS84 is not projected, so its coordinates are
        // measured on the WGS84 ellipsoid, while the SDK measures on the reference's own
        // ellipsoid.
        Geometry lonLat = sr.isGeographic() ? geometry : project(geometry, SpatialReferences.getWgs84());
        double meters = 0;
        for (List<Point> path : paths(lonLat)) {
            for (int i = 1; i < path.size(); i++) {
                Point a = path.get(i - 1);
                Point b = path.get(i);
                // curveType is never read, so GREAT_ELLIPTIC is also measured as a geodesic,
                // unlike the SDK, which measures that curve type along great ellipses.
                meters += Geodesic.WGS84.Inverse(a.getY(), a.getX(), b.getY(), b.getX()).s12;
            }
        }
        return lengthUnit.convertFromMeters(meters);
    }

    public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
        SpatialReference from = geometry.getSpatialReference();
        if (from == null || spatialReference == null) {
            throw new IllegalArgumentException("both spatial references are needed to project");
        }
        if (from.equals(spatialReference)) {
            return geometry;
        }
        CoordinateReferenceSystem source = from.getCrs();
        CoordinateReferenceSystem target = spatialReference.getCrs();
        if (source == null || target == null) {
            throw new IllegalArgumentException("unsupported spatial reference");
        }
        CoordinateTransform transform = new CoordinateTransformFactory().createTransform(source, target);
        switch (geometry.getGeometryType()) {
            case POINT:
                return project((Point) geometry, transform, spatialReference);
            case ENVELOPE:
                Envelope e = (Envelope) geometry;
                List<Point> corners = new ArrayList<>();
                for (double[] xy : new double[][]{{e.getXMin(), e.getYMin()}, {e.getXMin(), e.getYMax()}, {e.getXMax(), e.getYMin()}, {e.getXMax(), e.getYMax()}}) {
                    corners.add(project(new Point(xy[0], xy[1]), transform, spatialReference));
                }
                return new Multipoint(corners, spatialReference).getExtent();
            case MULTIPOINT:
                return new Multipoint(project(((Multipoint) geometry).getPoints(), transform, spatialReference), spatialReference);
            default:
                List<List<Point>> parts = new ArrayList<>();
                for (ImmutablePart part : ((Multipart) geometry).getParts()) {
                    parts.add(project(part.getPoints(), transform, spatialReference));
                }
                return geometry instanceof Polygon ? new Polygon(parts, spatialReference) : new Polyline(parts, spatialReference);
        }
    }

    private static List<Point> project(List<Point> points, CoordinateTransform transform, SpatialReference sr) {
        List<Point> result = new ArrayList<>();
        for (Point point : points) {
            result.add(project(point, transform, sr));
        }
        return result;
    }

    private static Point project(Point point, CoordinateTransform transform, SpatialReference sr) {
        ProjCoordinate out = transform.transform(new ProjCoordinate(point.getX(), point.getY()), new ProjCoordinate());
        return new Point(out.x, out.y, point.getZ(), sr);
    }

    /** The vertex paths of a geometry; polygon rings and envelopes are closed. */
    private static List<List<Point>> paths(Geometry geometry) {
        List<List<Point>> paths = new ArrayList<>();
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            SpatialReference sr = e.getSpatialReference();
            paths.add(Arrays.asList(new Point(e.getXMin(), e.getYMin(), sr), new Point(e.getXMax(), e.getYMin(), sr),
                    new Point(e.getXMax(), e.getYMax(), sr), new Point(e.getXMin(), e.getYMax(), sr), new Point(e.getXMin(), e.getYMin(), sr)));
        } else if (geometry instanceof Multipart) {
            for (ImmutablePart part : ((Multipart) geometry).getParts()) {
                List<Point> path = new ArrayList<>(part.getPoints());
                if (geometry instanceof Polygon && path.size() > 2) {
                    path.add(path.get(0));
                }
                paths.add(path);
            }
        }
        return paths;
    }

    static org.locationtech.jts.geom.Geometry toJts(Geometry geometry) {
        if (geometry == null) {
            throw new IllegalArgumentException("geometry is null");
        }
        switch (geometry.getGeometryType()) {
            case POINT:
                return FACTORY.createPoint(coordinate((Point) geometry));
            case MULTIPOINT:
                return FACTORY.createMultiPointFromCoords(coordinates(((Multipoint) geometry).getPoints()));
            case ENVELOPE:
                Envelope e = (Envelope) geometry;
                return FACTORY.toGeometry(new org.locationtech.jts.geom.Envelope(e.getXMin(), e.getXMax(), e.getYMin(), e.getYMax()));
            case POLYLINE:
                List<LineString> lines = new ArrayList<>();
                for (ImmutablePart part : ((Polyline) geometry).getParts()) {
                    Coordinate[] c = coordinates(part.getPoints());
                    lines.add(FACTORY.createLineString(c.length == 1 ? new Coordinate[]{c[0], c[0]} : c));
                }
                return lines.size() == 1 ? lines.get(0) : FACTORY.createMultiLineString(lines.toArray(new LineString[0]));
            default:
                return polygonToJts((Polygon) geometry);
        }
    }

    /** Clockwise rings are shells; a counter-clockwise ring inside a shell is its hole. */
    private static org.locationtech.jts.geom.Geometry polygonToJts(Polygon polygon) {
        List<LinearRing> shells = new ArrayList<>();
        List<List<LinearRing>> holes = new ArrayList<>();
        List<Coordinate> all = new ArrayList<>();
        for (ImmutablePart part : polygon.getParts()) {
            List<Coordinate> ring = new ArrayList<>(Arrays.asList(coordinates(part.getPoints())));
            all.addAll(ring);
            if (ring.size() < 3) {
                continue;
            }
            if (!ring.get(0).equals2D(ring.get(ring.size() - 1))) {
                ring.add(new Coordinate(ring.get(0)));
            }
            if (ring.size() < 4) {
                continue;
            }
            LinearRing linearRing = FACTORY.createLinearRing(ring.toArray(new Coordinate[0]));
            int owner = -1;
            if (Orientation.isCCW(linearRing.getCoordinates())) {
                for (int i = 0; i < shells.size() && owner < 0; i++) {
                    if (FACTORY.createPolygon(shells.get(i)).covers(FACTORY.createPoint(ring.get(0)))) {
                        owner = i;
                    }
                }
            }
            if (owner >= 0) {
                holes.get(owner).add(linearRing);
            } else {
                shells.add(linearRing);
                holes.add(new ArrayList<>());
            }
        }
        if (shells.isEmpty()) {
            if (all.isEmpty()) {
                return FACTORY.createPolygon();
            }
            return all.size() == 1 ? FACTORY.createPoint(all.get(0)) : FACTORY.createLineString(all.toArray(new Coordinate[0]));
        }
        org.locationtech.jts.geom.Polygon[] polygons = new org.locationtech.jts.geom.Polygon[shells.size()];
        for (int i = 0; i < polygons.length; i++) {
            polygons[i] = FACTORY.createPolygon(shells.get(i), holes.get(i).toArray(new LinearRing[0]));
        }
        return polygons.length == 1 ? polygons[0] : FACTORY.createMultiPolygon(polygons);
    }

    static Geometry fromJts(org.locationtech.jts.geom.Geometry jts, SpatialReference sr) {
        if (jts instanceof org.locationtech.jts.geom.Point) {
            return point(jts.getCoordinate(), sr);
        }
        int dimension = jts.getDimension();
        List<List<Point>> parts = new ArrayList<>();
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < jts.getNumGeometries(); i++) {
            org.locationtech.jts.geom.Geometry g = jts.getGeometryN(i);
            if (g.getDimension() != dimension) {
                continue;
            }
            if (g instanceof org.locationtech.jts.geom.Polygon) {
                org.locationtech.jts.geom.Polygon p = (org.locationtech.jts.geom.Polygon) g;
                parts.add(ring(p.getExteriorRing().getCoordinates(), false, sr));
                for (int h = 0; h < p.getNumInteriorRing(); h++) {
                    parts.add(ring(p.getInteriorRingN(h).getCoordinates(), true, sr));
                }
            } else if (g instanceof LineString) {
                parts.add(points(g.getCoordinates(), sr));
            } else if (g instanceof org.locationtech.jts.geom.Point) {
                points.add(point(g.getCoordinate(), sr));
            }
        }
        if (dimension == 2) {
            return new Polygon(parts, sr);
        }
        return dimension == 1 ? new Polyline(parts, sr) : new Multipoint(points, sr);
    }

    private static List<Point> ring(Coordinate[] coordinates, boolean counterClockwise, SpatialReference sr) {
        List<Point> ring = points(coordinates, sr);
        if (coordinates.length >= 4 && Orientation.isCCW(coordinates) != counterClockwise) {
            java.util.Collections.reverse(ring);
        }
        return ring;
    }

    private static List<Point> points(Coordinate[] coordinates, SpatialReference sr) {
        List<Point> points = new ArrayList<>();
        for (Coordinate c : coordinates) {
            points.add(point(c, sr));
        }
        return points;
    }

    private static Point point(Coordinate c, SpatialReference sr) {
        return c == null ? null : new Point(c.x, c.y, c.getZ(), sr);
    }

    private static Coordinate coordinate(Point point) {
        return new Coordinate(point.getX(), point.getY(), point.getZ());
    }

    private static Coordinate[] coordinates(List<Point> points) {
        Coordinate[] coordinates = new Coordinate[points.size()];
        for (int i = 0; i < coordinates.length; i++) {
            coordinates[i] = coordinate(points.get(i));
        }
        return coordinates;
    }
}
