/*
 * Holds the receiver application id that CastPlayer registers with the cast framework, with a
 * built-in default.
 */
package app.cast2

import analytics.BaseAnalyticsConfig

class CastConfig(val castApplicationId: String = "CC1AD845") : BaseAnalyticsConfig
{
}
