// Stand-in for IVertexHandler, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.model.geo;

import sdk.shared.core.util.Holder;

/**
 * Receives each vertex of a shape in turn; setting shouldStop to true ends the walk.
 */
public interface IVertexHandler {
    void handleVertex(Point vertex, Holder<Boolean> shouldStop);
}
