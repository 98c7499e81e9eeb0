package factory

import account.LocalUser
import app.factory.UserFactory

/** The user factory of the default login config: plain LocalUser records. */
class DefaultUserFactory : UserFactory<LocalUser> {
    override fun newInstance(): LocalUser = LocalUser()
}
