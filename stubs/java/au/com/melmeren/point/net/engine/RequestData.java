// Stand-in for RequestData, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

import java.io.Serializable;

/**
 * One request for the data services, carried in the "RequestData" intent extra. Type
 * {@link #TYPE_GET} is sent as a GET; any other type is a POST of {@link #getData()} (data
 * service) or {@link #getPayload()} (job service).
 */
public class RequestData implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_GET = 1;

    private final int requestType;
    private final Serializable data;
    private final Serializable payload;

    public RequestData(int requestType, Serializable data, Serializable payload) {
        this.requestType = requestType;
        this.data = data;
        this.payload = payload;
    }

    public int getRequestType() {
        return requestType;
    }

    public Serializable getData() {
        return data;
    }

    public Serializable getPayload() {
        return payload;
    }
}
