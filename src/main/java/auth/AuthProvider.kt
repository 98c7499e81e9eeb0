/*
 * Declares one contract: every provider exposes a providerName string.
 */
package auth

interface AuthProvider
{
    val providerName: String
}
