/*
 * Callback for a click, with or without a station id, and for a list refresh.
 */
package au.com.quavovan.listener;

public interface StationsListener {
    public void itemClicked();

    public void itemClicked(String stationId);

    public void updateList();
}
