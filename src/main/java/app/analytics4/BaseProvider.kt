/*
 * Abstract AnalyticsProvider base, typed by a BaseAnalyticsConfig subtype, adding no members.
 */
package app.analytics4

import app.config.BaseAnalyticsConfig

abstract class BaseProvider<PConfig: BaseAnalyticsConfig>: AnalyticsProvider
