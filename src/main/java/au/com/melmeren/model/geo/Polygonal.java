/*
 * Polygonal keeps an ordered list of vertex points for a polygon and converts it to and from
 * GeoJSON polygon coordinates. When writing, it closes the ring by repeating the first vertex.
 * When reading, it takes only the first ring and drops that closing vertex. The bounding box is
 * never computed here. It is stored through setCachedBoundingBox, and only setVertices resets it,
 * so addVertex and setGeoJSONCoordinates leave any stored box unchanged.
 */
package au.com.melmeren.model.geo;

import sdk.shared.core.util.CollectionCompare;
import sdk.shared.core.util.Annotations;
import sdk.shared.core.util.Holder;
import sdk.shared.core.data.geo.json.GeoJSONContext;

import au.com.melmeren.model.geo.json.IGeoJSONGeometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class Polygonal extends Geometry implements IPolygonal, IGeoJSONGeometry
{
    protected List<Point> vertices = new ArrayList<>();

    private BoundingBox cachedBoundingBox = null;

    public Polygonal() {}

    public Polygonal(final double... coords)
    {
        // The low bit catches an odd count. For example, 5 values give 5 & 1 = 1, so the
        // constructor throws.
        if ((coords.length & 1) != 0)
        {
            throw new RuntimeException("Must be an even number of double values");
        }

        // Values are taken in pairs, so {1, 2, 3, 4} yields Point(1, 2) then Point(3, 4).
        for (int i = 0; i < coords.length; i += 2)
        {
            addVertex(new Point(coords[i], coords[i + 1]));
        }
    }

    public Polygonal(final Point... vertices)
    {
        Collections.addAll(this.vertices, vertices);
    }

    public void addVertex(final Point vertex)
    {
        vertices.add(vertex);
    }

    public void enumerateVertices(final IVertexHandler vertexHandler)
    {
        // The handler sets this holder to true to stop the walk early, and the remaining vertices
        // are then skipped.
        final Holder<Boolean> shouldStop = new Holder<>(false);

        for (final Point vertex : vertices)
        {
            vertexHandler.handleVertex(vertex, shouldStop);
            if (shouldStop.getValue())
                break;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Polygonal)) return false;

        final Polygonal polygonal = (Polygonal) o;

        // Only the vertex lists are compared, and the cached bounding box is ignored. Because of
        // instanceof, two different Polygonal subclasses with the same vertices compare equal.
        return vertices != null ? CollectionCompare.areEqual(vertices, polygonal.vertices) : polygonal.vertices == null;
    }

    public @Annotations.Internal BoundingBox getBoundingBox() {
        // Returns whatever setCachedBoundingBox last stored, or null.
        return cachedBoundingBox;
    }

    public @Annotations.Internal List<Object> getGeoJSONCoordinates(final GeoJSONContext geoJSONContext) {
        // The exterior ring is closed by repeating the first vertex
        final List<Point> exteriorRing = new ArrayList<>(vertices);
        // This needs at least one vertex, since get(0) throws on an empty list. Vertices A, B, C
        // become the ring A, B, C, A.
        exteriorRing.add(vertices.get(0));

        final List<Object> polygonCoordinates = geoJSONContext.getFactory().getListFactory().newList();
        // The ring is wrapped in an outer list as the only ring, so the polygon is written with no
        // holes.
        polygonCoordinates.add(geoJSONContext.toCoordinates(exteriorRing));
        return polygonCoordinates;
    }

    public @Annotations.Internal Map<String, Object> getGeoJSONMetadata(final GeoJSONContext geoJSONContext) {
        return null;
    }

    public List<Point> getVertices() {
        // Returns the internal list itself. Changes made through it alter this polygon without
        // clearing the cached bounding box.
        return vertices;
    }

    public int getVerticesSize()
    {
        return vertices.size();
    }

    @Override
    public int hashCode() {
        // Hashes the same vertex list that equals compares, so equal polygons get equal hashes.
        return vertices != null ? vertices.hashCode() : 0;
    }

    public boolean isValid(final Holder<String> reason) {
        return true;
    }

    public void setCachedBoundingBox(final BoundingBox boundingBox)
    {
        this.cachedBoundingBox = boundingBox;
    }

    public @Annotations.Internal void setGeoJSONCoordinates(final List<Object> coordinates)
    {
        // Only the first ring is read, and any further rings are ignored.
        final List<Point> vertices = GeoJSONContext.toPoints((List) coordinates.get(0));

        // Drop the closing vertex, which repeats the first one
        vertices.remove(vertices.size() - 1);

        // The cached bounding box is not cleared here.
        this.vertices = vertices;
    }

    public @Annotations.Internal void setGeoJSONMetadata(final Map<String, Object> metadata)
    {
        // Do nothing
    }

    public void setVertices(final List<Point> vertices) {
        // Cleared so that a box stored for the old vertices is not returned for the new ones.
        this.cachedBoundingBox = null;
        this.vertices = vertices;
    }

}
