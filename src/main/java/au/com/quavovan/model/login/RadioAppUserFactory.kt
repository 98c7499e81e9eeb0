package au.com.quavovan.model.login

import app.factory.UserFactory

/** Makes the app's blank user record. */
class RadioAppUserFactory : UserFactory<RadioAppUser> {
    override fun newInstance(): RadioAppUser = RadioAppUser()
}
