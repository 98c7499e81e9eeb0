/*
 * Makes the billing stub holder reachable from the analytics package too.
 */
package app.analytics

typealias ActivityLifecycleListener = app.billing.ActivityLifecycleListener
