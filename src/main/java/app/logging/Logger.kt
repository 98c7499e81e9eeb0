/*
 * Lets code in app.logging use the app.kotlin.Logger2 facade under the name Logger.
 */
package app.logging

typealias Logger = app.kotlin.Logger2
