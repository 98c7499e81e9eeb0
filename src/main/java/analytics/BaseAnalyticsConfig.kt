package analytics

/**
 * Common type of the configuration objects handed to requests, feeds and bearers.
 */
interface BaseAnalyticsConfig
