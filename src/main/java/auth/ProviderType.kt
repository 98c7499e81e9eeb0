/*
 * Enumerates four sign-in providers, each overriding providerName with a fixed string that can
 * differ from its constant, such as "password" for EMAIL.
 */
package auth

enum class ProviderType : AuthProvider
{
    FACEBOOK {
        override val providerName: String
            get() = "facebook"
    },
    GOOGLE {
        override val providerName: String
            get() = "google"
    },
    FIREBASE_ANONYMOUS {
        override val providerName: String
            get() = "firebase"
    },
    EMAIL {
        override val providerName: String
            get() = "password"
    };

    companion object
}
