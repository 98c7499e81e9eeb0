/*
 * Callback with two no-argument notifications, one for success and one for error.
 */
package au.com.quavovan.listener;

public interface CheckLocationListener {
    public void onLocationSet();

    public void onLocationError();
}
