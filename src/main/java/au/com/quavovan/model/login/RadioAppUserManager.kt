/*
 * Holds the signed-in RadioAppUser as a singleton UserManager and publishes through
 * isUserInitialized when the user has been set. initDbManager builds the user database from a
 * supplied factory; init stores the user, which may be null for a signed-out state, and sets the
 * flag to true, which nothing here resets.
 */
package au.com.quavovan.model.login

import app.database.Database
import app.database.DatabaseFactory
import app.kotlin.logDebug
import au.com.quavovan.model.NonNullMutableLiveData
import app.factory.UserFactory as UserFactoryType
import account.UserManager

object RadioAppUserManager : UserManager<RadioAppUser>() {


    val isUserInitialized: NonNullMutableLiveData<Boolean> = NonNullMutableLiveData(false)

    override var user: RadioAppUser? = null
    override var dbManager: Database<RadioAppUser>? = null
    override var userFactoryType: UserFactoryType<RadioAppUser>? = null

    override fun initDbManager(dbManagerFactory: DatabaseFactory<*>) {
        dbManager = dbManagerFactory.createDatabase(RadioAppUser::class.java)
    }

    fun init(user: RadioAppUser?) {
        this.user = user
        this.isUserInitialized.value = true
        logDebug("user initialized ${this.user}")
    }
}
