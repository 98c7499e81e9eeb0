/*
 * Ordered signup steps; nextScreenState and prevScreenState follow declaration order and return
 * null past either end.
 */
package app.login

enum class SignupStep {
    SET_PASSWORD,
    SET_NAME,
    SET_YOB,
    SET_GENDER,
    SET_LOCATION,
    NEWSLETTER,
    ACTIVATE_ACCOUNT;

    /**
     * For example, NEWSLETTER (ordinal 5) gives ACTIVATE_ACCOUNT, while ACTIVATE_ACCOUNT (ordinal
     * 6, size 7) gives null.
     */
    val nextScreenState
        get() = if (values().size == ordinal + 1) null else values()[ordinal + 1]

    val prevScreenState
        get() = if (ordinal == 0) null else values()[ordinal - 1]
}
