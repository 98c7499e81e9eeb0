package app.factory

import account.MutableUser

/** Makes the blank local user a UserManager assigns after logout or before sign-in. */
interface UserFactory<T : MutableUser> {
    fun newInstance(): T
}
