package app.analytics

/** Base of the app's sign-in singletons (Google handler, login manager). */
abstract class BaseAnalyticsConfig
