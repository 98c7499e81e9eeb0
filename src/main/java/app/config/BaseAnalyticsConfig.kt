package app.config

/** Base of the configs that analytics providers are typed by. */
abstract class BaseAnalyticsConfig
