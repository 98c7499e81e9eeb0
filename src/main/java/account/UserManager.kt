package account

import android.content.Context
import app.auth.AuthError
import auth2.AuthListener
import auth.ProviderType
import app.database.Database
import app.database.DatabaseFactory
import app.database.User
import app.database.ValueListener
import app.factory.UserFactory
import app.firebase.DeleteUserCallable
import app.firebase.PlayerConfig
import app.kotlin.Logger2
import app.unit.UnitValue
import com.google.android.gms.internal.firebase_auth_api.ag_2
import com.google.android.gms.internal.firebase_auth_api.cf_2
import com.google.android.gms.internal.firebase_auth_api.cg_2
import com.google.android.gms.internal.measurement.w1_2
import com.google.firebase.auth.FirebaseAuth
import java.lang.ref.WeakReference

/**
 * 用户数据缓存
 */
abstract class UserManager <T: MutableUser>{

    private var authProvider: AuthListener? = null

    /**
     * 当前用户的信息对象.
     * 这边用了个general type的说法, 保存对应 provider的 user 数据对象.
     * 提供直接可用的属性以供本地缓存.
     */
    abstract var user: T?

    private var context :WeakReference<Context>? = null

    abstract var userFactoryType: UserFactory<T>?

    abstract var dbManager: Database<T>?

    abstract fun initDbManager(dbManagerFactory: DatabaseFactory<*>)

    /**
     * This must run before the other methods. Until then userFactoryType and dbManager are null,
     * so assignNewUser leaves user null and database steps do nothing.
     */
    fun init(app: Context, dbManagerFactory: DatabaseFactory<*>, userFactoryType: UserFactory<*>, authProvider: AuthListener) {
        // Held weakly so this manager does not keep the context alive.
        this.context = WeakReference(app)
        this.authProvider = authProvider
        // The cast is unchecked, so a factory for a different type is not rejected here.
        @Suppress("UNCHECKED_CAST")
        this.userFactoryType = userFactoryType as UserFactory<T>
        this.initDbManager(dbManagerFactory)
    }

    fun isUserSignUpComplete(): Boolean {
        return user?.isSignUpComplete() ?: false
    }

    fun emailVerificationRequestSent(): Boolean {
        return user?.isEmailVerificationSent() ?: false
    }

    /**
     * Returns 0 when there is no user; createDate is stored in seconds.
     */
    fun getCurrentUserCreateDate(): Long {
        return user?.createDate ?: 0L
    }

    /**
     * 登出: 停止数据库监听并重置当前用户.
     */
    fun logout() {
        Logger2.d(this, "logout")
        // This must precede assignNewUser because it detaches listeners from the current user. In
        // the reverse order the old user would stay attached.
        stopDBUpdates()
        assignNewUser()
    }

    /**
     * Assigns a new user to this manager's user cache.
     * Replaces any pre-existing user data.
     */
    fun assignNewUser() {
        user = userFactoryType?.newInstance()
    }

    fun setupUser(fbUser: PlayerConfig?, obs: ValueListener, callback: AuthError<Boolean>) {
        this.setupUser(fbUser, obs, true, callback)

    }
    fun setupUser(fbUser: PlayerConfig?, callback: AuthError<Boolean>, obs: ValueListener) {
        this.setupUser(fbUser, obs, true, callback)
    }

    /**
     * Setup for a user using data provided by the parameters and from the app's local cache.
     * We grab the [user] stored in our local cache so that observers can observe this object.
     *
     * @param fbUser the Firebase user. After completing auth, this user is merged into the [user]. May be null if the current auth action fails to authenticate.
     * @param obs the caller who wants to start observing the user
     * @param register whether a non-anonymous user is read from the database before completing
     * @param callback the callback to execute when setting this new user is complete
     */
    fun setupUser(fbUser: PlayerConfig?, obs: ValueListener, register: Boolean = true, callback: AuthError<Boolean>) {
        Logger2.d(this, "Setup user")
        // With no cached user nothing happens and the callback is never called.
        user?.let {
            if (fbUser != null) {
                populateLocalUserFromFBUser(fbUser, it)
            }
            // Listeners are attached even when fbUser is null, before the outcome is reported.
            registerUserForDBUpdates(it)
            startObservingUser(it, obs)
            if (fbUser == null) {
                Logger2.d(it, "Setup user, user == null")
                setupUserComplete(false, callback)
            }
            else if (fbUser.isAnonymous) {
                Logger2.d(it, "Setup user, user is anonymous")
                setupUserComplete(true, callback)
            } else {
                // With register false, the database read is skipped and success is reported at
                // once.
                if (register) {
                    Logger2.d(it, "Populate user from DB")
                    populateUserFromDB(it, AuthError { result ->
                        onSetupUserResult(this, callback, result)
                    })
                } else {
                    setupUserComplete(true, callback)
                }
            }

        }
    }

    private fun setupUserComplete(success: Boolean, callback: AuthError<Boolean>) {
        Logger2.d(this, "Setup user complete")
        callback.onResult(success)
    }

    fun stopObservingUser(user: User, obs: ValueListener) {
        Logger2.d(this, "Stop observing user $user")
        user.removeObserver(obs)
    }

    fun startObservingUser(user: User, obs: ValueListener) {
        Logger2.d(this, "Start observing user")
        user.addObserver(obs)
    }

    /**
     * Completes signup for the given user, depending on its provider.
     */
    fun completeSignUpForUser(user: User) {
        // Anonymous users get a createDate but signUpComplete is not set for them.
        when (user.provider) {
            ProviderType.FIREBASE_ANONYMOUS.providerName -> {
                completeSignUpForAnonymousUser(user)
            }
            else -> {
                completeSignUpForFullUser(user)
            }
        }
    }


    /**
     * Anonymous users cannot complete signup
     */
    private fun completeSignUpForAnonymousUser(user: User) {
        Logger2.d(this, "Complete sign up for anonymous user")
        // Milliseconds become whole seconds, so 123_456 ms is stored as 123.
        user.createDate = System.currentTimeMillis() / 1000
        writeUserToDB(user)
    }

    /**
     * Full users can complete signup
     */
    private fun completeSignUpForFullUser(user: User) {
        Logger2.d(this, "Complete sign up for full user")
        user.setSignUpComplete(true)
        user.createDate = System.currentTimeMillis() / 1000
        writeUserToDB(user)
    }

    fun setEmailVerificationRequestSent(user: User) {
        Logger2.d(this, "Set email verification sent")
        user.setEmailVerificationRequestSent(true)
        writeUserToDB(user)
    }


    // database methods
    /**
     * populates the current user info from the database (note not same as the firebase user set of login methods) and
     * notifies us whether the user info was fetched.
     *
     * @param user the user to update
     * @param callback the callback to execute when we have updated user info from the db
     */
    private fun populateUserFromDB(user: T, callback: AuthError<Boolean>) {
        Logger2.d(this, "Reading user from database...")
        // Without a uid this reports false at once and attaches no listener.
        val uid = user.uid ?: return callback.onResult(false)
        val listener = UserChangeListener(user, callback)
        // If dbManager is null, no listener is added and the callback never fires.
        this.dbManager?.addChildListener(uid, listener)
    }

    /**
     * Any data change, even with null data, reports success. Only cancellation reports false.
     * A stored record means the user's sign-up was completed.
     */
    class UserChangeListener(private val user: MutableUser, private val callback: AuthError<Boolean>): ValueListener {
        override fun onDataChange(newUser: User?) {
            newUser?.let {
                user.onDataChange(it)
                user.setSignUpComplete(true)
            }
            callback.onResult(true)
        }
        override fun onCancelled() {
            callback.onResult(false)
        }
    }

    /**
     * populates the local user with info from the firebase account
     */
    private fun populateLocalUserFromFBUser(fbUser: PlayerConfig, userValue: T) {
        Logger2.d(this, "Populate local user from firebase user")
        // When this yields null, userValue keeps its current fields.
        val provider = w1_2.J(fbUser)
        if (provider != null) {
            userValue.initFromFBUser(fbUser, provider)
        }
    }


    private fun registerUserForDBUpdates(userValue: User) {
        // Returns before logging when the database was never initialised, as does the uid check
        // below.
        if (this.dbManager == null) return
        Logger2.d(this, "Register user for DB")
        val uid = userValue.uid ?: return
        this.dbManager?.addValueListener(uid, userValue)
    }

    private fun stopDBUpdates() {
        user?.let {
            removeObservers(it)
            stopDBUpdatesForUser(it)
        }
    }

    private fun removeObservers(user: User) {
        user.deleteObservers()
    }

    private fun stopDBUpdatesForUser(userValue: User) {
        if (this.dbManager == null) return
        Logger2.d(this, "Stop DB updates for user")
        val uid = userValue.uid ?: return
        this.dbManager?.removeValueListener(uid, userValue)
    }

    private fun writeUserToDB(userValue: User) {
        Logger2.d(this, "Writing user to database $userValue")
        // A fresh copy of userValue is written, not userValue itself. Without a factory nothing is
        // written.
        var user = userFactoryType?.newInstance()?:return
        user.initFromUser(userValue)
        dbManager?.updateValue(user)
    }

    fun deleteUser(fbUser: PlayerConfig?, callback: AuthError<Pair<Boolean, Exception?>>) {
        Logger2.d(this, "deleteUser")
        val currentUser = user
        Logger2.d(this, "Attempting to delete user $currentUser from database...")
        // The database step runs first and independently; its result never affects the callback.
        if (currentUser != null) {
            dbManager?.setValue(currentUser)
        }
        else {
            Logger2.i(this, "User is null, no user in the DB to delete")
        }
        Logger2.d(this, "Attempting to delete user from firebase authentication table")
        if (fbUser != null) {
            val auth = FirebaseAuth.getInstance(fbUser.firebaseApp)
            val deleteCallable = DeleteUserCallable(auth, fbUser)
            val apiClient: cg_2 = auth.e
            val request: ag_2 = cf_2(0)
            request.f(fbUser)
            request.d(deleteCallable)
            request.f = deleteCallable
            // The outcome is delivered through onUserDeleted once the task completes.
            apiClient.a(request)
                .addOnCompleteListener { task -> onUserDeleted(this, callback, task) }
        }
        else {
            Logger2.i(this, "Firebase user is null, no user to delete")
            // A missing Firebase user reports failure with no exception.
            callback.onResult(Pair(false, null))
        }

    }

    companion object {

        private fun onSetupUserResult(userManager: UserManager<*>, callback: AuthError<Boolean>, success: Boolean) {
            userManager.setupUserComplete(success, callback)
        }

        /**
         * The exception is logged and passed as the callback's second value; it is null on success.
         */
        @JvmStatic fun onUserDeleted(userManager: UserManager<*>, callback: AuthError<Pair<Boolean, Exception?>>, it: UnitValue<*>) {
            if (it.isSuccessful) {
                Logger2.d(userManager, "User successfully deleted from firebase authentication table")
                callback.onResult(Pair(true, null))
            } else {
                val exception = it.exception
                if (exception != null) {
                    Logger2.e(userManager, exception, "There was an error deleting the user from the firebase authentication table")
                } else {
                    Logger2.w(userManager, "There was an error deleting the user from the firebase authentication table")
                }
                callback.onResult(Pair(false, exception))
            }
        }
    }
}
