/*
 * Callback with two no-argument notifications, one during a change and one after it.
 */
package au.com.quavovan.listener;

public interface OnProgressChangedListener {
    public void onProgressChanging();

    public void onProgressChanged();
}
