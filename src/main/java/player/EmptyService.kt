/*
 * A service left entirely at BaseService's defaults, holding no sources.
 */
package player

class EmptyService: BaseService()
