/*
 * Holds the single app-wide UserManager for LocalUser, keeping the current user, its factory and a
 * database that initDbManager builds for LocalUser from the given factory.
 */
package account

import app.database.Database
import app.database.DatabaseFactory
import app.factory.UserFactory

/**
 * 用户数据缓存
 */
object DefaultUserManager: UserManager<LocalUser>(){

    override var user: LocalUser? = null
    override var userFactoryType: UserFactory<LocalUser>? = null

    override var dbManager: Database<LocalUser>? = null
    override fun initDbManager(dbManagerFactory:DatabaseFactory<*>) {
        dbManager = dbManagerFactory.createDatabase(LocalUser::class.java)
    }


}
