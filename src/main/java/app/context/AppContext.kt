/*
 * Names gfkanalytics.AppContext under this package; the alias adds no behaviour.
 */
package app.context

typealias AppContext = gfkanalytics.AppContext
