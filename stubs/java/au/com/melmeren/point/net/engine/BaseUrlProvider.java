// Stand-in for BaseUrlProvider, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

/**
 * The SDK server's base URL, used when no custom URL is configured. The server is not part of
 * this tree: the URL is taken from the "au.com.melmeren.point.baseUrl" system property and is
 * empty when that is unset.
 */
public class BaseUrlProvider {

    static final String BASE_URL_PROPERTY = "au.com.melmeren.point.baseUrl";

    public String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, "");
    }
}
