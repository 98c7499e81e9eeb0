package au.com.quavovan

import android.app.Activity
import android.app.Notification
import android.app.Service
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioTrack
import android.os.SystemClock
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.databinding.SettingsButtonsBinding
import app.more.MoreFragment
import app.ui.stations.StationsFragment
import au.com.quavovan.model.login.RadioAppUser
import au.com.quavovan.view.activity.home.HomeActivity
import com.google.firebase.auth.AccountStore
import com.google.firebase.auth.FirebaseAuth
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import player.Player
import stubserver.FeedServer
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import java.time.Duration
import java.lang.reflect.Method

/** The host's part of a run: the stand-in server, the launcher from the manifest, the main looper. */
object AppHost {
    private var server: FeedServer? = null

    /**
     * Starts the stand-in server once (on [dataDir], else stubs/data) and points the app's config URL at it (before the
     * Application starts).
     */
    fun startServer(dataDir: Path? = null): FeedServer = (server ?: if (dataDir == null) FeedServer.start(0) else FeedServer.start(0, dataDir)).also {
        server = it
        System.setProperty("quavovan.configUrl", it.baseUrl + "/startup/app/android_config_3.xml")
    }

    /** Starts the stand-in server over a copy of stubs/data whose [file] is changed by [edit]. */
    fun startServerWith(file: String, edit: (String) -> String): FeedServer {
        val data = Files.createTempDirectory("stubdata")
        val source = Paths.get("stubs/data")
        Files.walk(source).forEach { Files.copy(it, data.resolve(source.relativize(it).toString()), StandardCopyOption.REPLACE_EXISTING) }
        val changed = data.resolve(file)
        Files.writeString(changed, edit(Files.readString(changed)))
        return startServer(data)
    }

    /** Runs the main looper, its clock moving with real time and background work landing, until [done] or the timeout. */
    fun runUntil(timeoutMillis: Long = 20000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Launches the manifest's launcher activity (or [from]) and follows each activity it starts until one stays. */
    fun launch(timeoutMillis: Long = 20000, settleMillis: Long = 1500, from: Intent? = null): Activity {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent = from ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = start(intent)
        var wait = timeoutMillis
        while (true) {
            var next: Intent? = null
            runUntil(wait) { shadowOf(app).nextStartedActivity?.also { next = it } != null }
            wait = settleMillis
            val started = next ?: return activity
            activity = start(started)
        }
    }

    private val started = ArrayList<ActivityController<Activity>>()

    /** Creates and resumes the activity [intent] names, as the system does when it is started. */
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).also { started.add(it) }.setup().get()

    /**
     * Ends the activities started so far, as the end of the app's process does; a test class's next test then starts with
     * none left over.
     */
    fun endActivities() {
        started.asReversed().forEach { it.pause().stop().destroy() }
        started.clear()
    }

    /** Recreates [activity] as the system does when the device rotates; returns the new instance. */
    fun recreate(activity: Activity): Activity = started.single { it.get() === activity }.recreate().get()

    /** Runs the looper for [settleMillis], then starts the activity [from] started last. */
    fun next(from: Activity, settleMillis: Long = 0): Activity {
        runUntil(settleMillis) { false }
        return start(shadowOf(from).nextStartedActivity)
    }

    /** From the welcome screen to the sign-in screen with [email] typed and checked. */
    fun loginWithEmail(email: String): Activity {
        val welcome = launch()
        click(welcome, welcome.getString(R.string.get_started_btn_text))
        return next(welcome, 1500).also { typeEmail(it, email) }
    }

    fun typeEmail(login: Activity, email: String) {
        edits(login.window.decorView).first().setText(email)
        runUntil(1500) { false }
    }

    /** The titles of the actions on the app's last notification. */
    fun notificationActions(): List<String> = lastNotification().actions.map { it.title.toString() }

    /** Taps [notification]'s action [title]; the system hands the started intent to the running [service] (the player's unless told). */
    fun tapNotificationAction(title: String, service: Service = Player.playerService!!, notification: Notification = lastNotification()) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearStartedServices()
        notification.actions.single { it.title == title }.actionIntent.send()
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
    }

    private fun lastNotification() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.last()

    /** The one shown view of [activity] with [text]. */
    fun viewWithText(activity: Activity, text: String): View = ArrayList<View>().also {
        activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
    }.single { it.isShown }

    fun click(activity: Activity, text: String) = viewWithText(activity, text).performClick()

    /** The shown text fields under [view], in layout order. */
    fun edits(view: View): List<EditText> = when {
        !view.isShown -> emptyList()
        view is EditText -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { edits(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Signs an email listener in (verified unless told otherwise) on the auth stand-in and stores their record where the app reads it
     * (users/<uid>), as an earlier sign-up would have left them; returns the uid.
     */
    fun signIn(email: String, user: RadioAppUser, verified: Boolean = true): String {
        val auth = FirebaseAuth.getInstance()
        val signedIn = if (AccountStore.byEmail(email) == null) auth.createUserWithEmailAndPassword(email, "secret1") else auth.signInWithEmailAndPassword(email, "secret1")
        val uid = signedIn.result.user!!.uid
        if (verified) AccountStore.markEmailVerified(email)
        FirebaseDatabase.getInstance().reference.child("users").child(uid).setValue(user.apply { this.uid = uid; this.email = email })
        return uid
    }

    /** The stations carousel (StationsFragment) wherever Home's fragments hold it. */
    fun stationsFragment(activity: FragmentActivity): StationsFragment = fragmentIn(activity.supportFragmentManager, StationsFragment::class.java)!!

    /** Selects Home's More tab as its bottom bar does; returns the rows of the More page it shows. */
    fun moreRows(home: HomeActivity): SettingsButtonsBinding {
        home.binding.bottomNavigationView.selectedItemId = R.id.action_more
        runUntil { fragmentIn(home.supportFragmentManager, MoreFragment::class.java)?.view != null }
        return DataBindingUtil.findBinding(fragmentIn(home.supportFragmentManager, MoreFragment::class.java)!!.requireView())!!
    }

    /** Selects Home's bottom-bar tab [itemId]; returns its root fragment, a [type], once it has a view. */
    fun <F : androidx.fragment.app.Fragment> tab(home: HomeActivity, itemId: Int, type: Class<F>): F {
        home.binding.bottomNavigationView.selectedItemId = itemId
        runUntil { fragmentIn(home.supportFragmentManager, type)?.view != null }
        return fragmentIn(home.supportFragmentManager, type)!!
    }

    fun <F : Any> fragmentIn(fm: FragmentManager, type: Class<F>): F? =
        fm.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else fragmentIn(it.childFragmentManager, type) }

    /** A user's record as the app stored it in the Realtime Database stand-in (users/<uid>). */
    fun userRecord(uid: String): DataSnapshot {
        var record: DataSnapshot? = null
        FirebaseDatabase.getInstance().getReference("users/$uid").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { record = snapshot }
            override fun onCancelled(error: DatabaseError) {}
        })
        runUntil { record != null }
        return record!!
    }

    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * Robolectric with the host's part it leaves out by default: the manifest's content providers (androidx.startup,
 * Firebase) installed before Application.onCreate, as the system does (robolectric/robolectric#8461).
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /** The cast framework's CastSession stays as built: instrumented, its constructor (a local stored before the super call) fails verification. */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotInstrumentClass("com.google.android.gms.cast.framework.CastSession").build()
}

/**
 * Robolectric's audio track counts each frame as played once written; a device plays them at the
 * sample rate, so a stream lasts as long as it runs. This track does that on the looper's clock.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject lateinit var track: AudioTrack
    private var playedBefore = 0L
    private var playingSince = -1L

    private fun played() = playedBefore + if (playingSince < 0) 0 else (SystemClock.uptimeMillis() - playingSince) * track.sampleRate / 1000

    @Implementation
    override fun getPlaybackHeadPosition(): Int = minOf(super.getPlaybackHeadPosition().toLong(), played()).toInt()

    @Implementation
    override fun play() {
        super.play()
        playingSince = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun native_pause() {
        playedBefore = getPlaybackHeadPosition().toLong()
        playingSince = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedBefore = 0
        if (playingSince >= 0) playingSince = SystemClock.uptimeMillis()
    }
}

