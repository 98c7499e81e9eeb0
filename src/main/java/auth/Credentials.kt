/*
 * Holds a provider id string and an untyped, nullable token.
 */
package auth

class Credentials (val providerId: String, val token: Any?)
