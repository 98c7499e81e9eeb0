// Stand-in for IPolygonal, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.model.geo;

import java.util.List;

/**
 * A shape made of an ordered list of vertices.
 */
public interface IPolygonal {

    void addVertex(Point vertex);

    void enumerateVertices(IVertexHandler vertexHandler);

    List<Point> getVertices();

    int getVerticesSize();
}
