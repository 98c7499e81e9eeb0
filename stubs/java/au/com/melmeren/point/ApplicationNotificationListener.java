// Stand-in for ApplicationNotificationListener, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point;

/**
 * Subscriber for the app's zone check-in and check-out notifications. The rule engine that
 * raises them is not part of this tree, so the interface declares no callbacks yet.
 */
public interface ApplicationNotificationListener {
}
