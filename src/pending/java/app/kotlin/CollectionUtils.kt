/*
 * Collects unrelated callbacks and helpers in one open class with no fields that implements many
 * interfaces, so its instances are interchangeable wherever any of those interfaces is expected.
 * Instance methods parse an AES-CMAC key record, complete a service call, turn a finished task
 * into a Bundle or an IOException, and forward component creation to FirebaseMessagingRegistrar;
 * the rest are stubs. The companion holds shared instances and constant arrays. It also has static
 * helpers for fragment transactions, app-op permission checks, lifecycle scope caching, string
 * handling, hash mixing and index validation.
 */
package app.kotlin

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.e0_2
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import au.com.quavovan.R
import au.com.quavovan.view.activity.more.EditProfileActivity
import com.renvolia.framework.fragments.ActivityStackNavigatorFactory
import com.renvolia.framework.fragments.NavigatorContainerFragment
import com.renvolia.framework.fragments.NavigatorStackFactory

import com.google.android.gms.internal.cast.k7_2
import com.google.android.gms.internal.cast.l7_2
import com.google.android.gms.internal.cast.x5_2
import com.google.android.gms.internal.firebase_auth_api.a7_2
import com.google.android.gms.internal.firebase_auth_api.b0_2
import com.google.android.gms.internal.firebase_auth_api.b8_2
import com.google.android.gms.internal.firebase_auth_api.e8_2
import com.google.android.gms.internal.firebase_auth_api.f8_2
import com.google.android.gms.internal.firebase_auth_api.kd_2
import com.google.android.gms.internal.firebase_auth_api.lc_2
import com.google.android.gms.internal.firebase_auth_api.r0_2
import com.google.android.gms.internal.firebase_auth_api.u7_2
import com.google.android.gms.internal.firebase_auth_api.z8_2
import com.google.android.gms.internal.firebase_auth_api.zzadn
import com.google.android.gms.internal.measurement.a9_2
import com.google.android.gms.internal.measurement.w1_2
import com.google.firebase.messaging.FirebaseMessagingRegistrar

import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

import kj.n1_2

import r8.h0

import x9.h2_2

open class CollectionUtils : x5_2, a7_2, v8.o_2, ub.f_2, oj.b_2, sd.o_2, ba.a_2, v3.a_2, h2_2
{
    // Checks the type URL, parses keyData.c, and requires version 0. It then builds parameters
    // from the parsed key and the output prefix, and assembles the key from those parameters, the
    // parsed key's A().z() value and keyData.f.
    @Throws(GeneralSecurityException::class)
    override fun a(keyData: u7_2): b0_2
    {
        // This check sits before the try, so a wrong URL reaches the caller as
        // IllegalArgumentException, not as GeneralSecurityException.
        if (keyData.a != "type.googleapis.com/google.crypto.tink.AesCmacKey")
        {
            throw IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters")
        }
        try
        {
            val aesCmacKey = z8_2.y(keyData.c, r0_2.b)
            // Nothing below catches this, so it leaves with its own message.
            if (aesCmacKey.v() != 0)
            {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            val AESCMACParameters = e8_2()
            AESCMACParameters.a(aesCmacKey.A().d())
            AESCMACParameters.b(aesCmacKey.z().v())
            val outputPrefix = keyData.e
            val outputPrefixType = lc_2.UNKNOWN_PREFIX
            // Only ordinals 1 to 4 map to a variant; ordinal 0 or any ordinal above 4 throws.
            val variant: f8_2 = when (outputPrefix.ordinal)
            {
                1    -> f8_2.b
                2    -> f8_2.d
                3    -> f8_2.e
                4    -> f8_2.c
                else ->
                {
                    throw GeneralSecurityException("Unable to parse OutputPrefixType: ${outputPrefix.zza()}")
                }
            }
            AESCMACParameters.c = variant
            val parameters = AESCMACParameters.c()
            val aesCmacKey1 = b8_2()
            aesCmacKey1.a = parameters
            aesCmacKey1.b = x3.t_2(kd_2.a(aesCmacKey.A().z()), 7)
            aesCmacKey1.c = keyData.f
            return aesCmacKey1.a()
        }
        catch (e: zzadn)
        {
            // Parse failures and IllegalArgumentExceptions from the builder steps both end as this
            // one message, without the original exception attached as cause.
            throw GeneralSecurityException("Parsing AesCmacKey failed")
        }
        catch (e: IllegalArgumentException)
        {
            throw GeneralSecurityException("Parsing AesCmacKey failed")
        }
    }

    // Casts client to h0 and its service to r8.i_2, so a client or service of another type throws
    // ClassCastException before completer is completed with null.
    override fun accept(
        client: Any,
        completer: Any) {
        val service = (client as h0).service as r8.i_2
        service.S1(1, service.P1())
        (completer as ba.i_2<Any?>).b(null)
    }

    override fun b(
        view: oj.b0_2?,
        response: oj.y_2) {
    }

    override fun c(
        key: r3.e?,
        writer: t3.g_2?) {
    }

    // Always null, whatever the key.
    override fun d(key: r3.e?): File? {
        return null
    }

    override fun e(c: ub.r_2): Any {
        return FirebaseMessagingRegistrar.`_lambda$getComponents$0$FirebaseMessagingRegistrar`(c)
    }

    // Returns a fresh sd.n_2 on every call.
    override fun i(): Any {
      return sd.n_2<Any?, Any?>()
    }

    fun acceptFlag(flag: Boolean) {
    }

    // Returns task.m() as Bundle? when task.q() is true, which throws ClassCastException for any
    // other non-null type; otherwise it logs and fails.
    @Throws(IOException::class)
    override fun then(task: ba.h_2<*>): Any? {
        if (task.q()) {
            return task.m() as Bundle?
        }
        // Level 3 is Log.DEBUG, so this logs only when debug output is loggable for the Rpc tag.
        if (Log.isLoggable("Rpc", 3)) {
            Log.d("Rpc", "Error making request: ${task.l()}")
        }
        // task.l() becomes the IOException's cause.
        throw IOException("SERVICE_NOT_AVAILABLE", task.l())
    }

    override fun zza(): Any? {
        return a9_2.c.zza_2().n()
    }

    // Throws for every flag, true or false.
    fun rejectFlag(flag: Boolean) {
        throw NullPointerException()
    }

    companion object
    {
        @JvmField
        val resizeModeAttrs = intArrayOf(R.attr.resize_mode)
        // Each CollectionUtils here is a separate instance, but with no fields any one behaves
        // like another.
        @JvmField
        val voidCallback: CollectionUtils = CollectionUtils()
   
        @JvmField
        val nullFileProvider: CollectionUtils = CollectionUtils()
        @JvmField
        val objectSupplier: CollectionUtils = CollectionUtils()
        @JvmField
        val noOpConsumer: CollectionUtils = CollectionUtils()
        @JvmField
        val bundleResponder: CollectionUtils = CollectionUtils()
        @JvmField
        val responseSink: CollectionUtils = CollectionUtils()
        @JvmField
        val keyFactory: k7_2 =
            k7_2(0)
        @JvmField
        val serializer: l7_2 =
            l7_2()
        @JvmField
        val emptyListener: CollectionUtils = CollectionUtils()
        @JvmField
        val tokenProvider: CollectionUtils = CollectionUtils()
        @JvmField
        val readyHandler: CollectionUtils = CollectionUtils()
        // Twenty attributes; an attribute's position here is its index.
        @JvmField
        val shimmerAttrs = intArrayOf(
            R.attr.shimmer_auto_start,
            R.attr.shimmer_base_alpha,
            R.attr.shimmer_base_color,
            R.attr.shimmer_clip_to_children,
            R.attr.shimmer_colored,
            R.attr.shimmer_direction,
            R.attr.shimmer_dropoff,
            R.attr.shimmer_duration,
            R.attr.shimmer_fixed_height,
            R.attr.shimmer_fixed_width,
            R.attr.shimmer_height_ratio,
            R.attr.shimmer_highlight_alpha,
            R.attr.shimmer_highlight_color,
            R.attr.shimmer_intensity,
            R.attr.shimmer_repeat_count,
            R.attr.shimmer_repeat_delay,
            R.attr.shimmer_repeat_mode,
            R.attr.shimmer_shape,
            R.attr.shimmer_tilt,
            R.attr.shimmer_width_ratio
        )
        @JvmField
        val rpcCallback: CollectionUtils = CollectionUtils()
        @JvmField
        val toggleSink: CollectionUtils = CollectionUtils()

        @JvmField
        val firebaseReservedEvents: Array<String> = arrayOf(
            "firebase_last_notification",
            "first_open_time",
            "first_visit_time",
            "last_deep_link_referrer",
            "user_id",
            "last_advertising_id_reset",
            "first_open_after_install",
            "lifetime_user_engagement",
            "session_user_engagement",
            "non_personalized_ads",
            "ga_session_number",
            "ga_session_id",
            "last_gclid",
            "session_number",
            "session_id"
        )

        // "_sno" and "_sid" appear twice, at indexes 10–11 and 13–14, so a front-to-back search
        // stops at 10–11.
        @JvmField
        val reservedParamPrefixes: Array<String> = arrayOf(
            "_ln",
            "_fot",
            "_fvt",
            "_ldl",
            "_id",
            "_lair",
            "_fi",
            "_lte",
            "_se",
            "_npa",
            "_sno",
            "_sid",
            "_lgclid",
            "_sno",
            "_sid"
        )

        // w0 and v0 are set on the fragment before transaction.d receives it, so both are already
        // set when the transaction sees it.
        @JvmStatic
        fun addFragmentWithListener(
            transaction: androidx.fragment.app.a_2,
            layout: FrameLayout,
            fragment: q2.b_2,
            listener: EditProfileActivity.Listener
        ) {
            transaction.d(
                layout.id,
                fragment.apply { w0 = listener; v0 = true },
                null,
                1
            )
        }

        // Looks each id up through D by its string form, keeps id order, and drops nulls and
        // anything that is not a NavigatorContainerFragment.
        @JvmStatic
        fun e0_2.getFragmentsByIds(fragmentsIds: gj.f_2): ArrayList<NavigatorContainerFragment> =
            fragmentsIds.map { D(it.toString()) }.filterIsInstanceTo(ArrayList<NavigatorContainerFragment>())

        // Gives PERMISSION_GRANTED (0) only when the permission check passes and either i0.f_2.d
        // returns null or the op mode is MODE_ALLOWED. It gives PERMISSION_DENIED (-1) when the
        // permission check fails or no package is found.
        @JvmStatic
        fun Context.checkOpPermission(permission: String): Int {
            val myPid = Process.myPid()
            val myUid = Process.myUid()
         
            var opPackageName : String? = this.packageName
            // This check runs first, so a denial returns before any app-op work.
            if (this.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_DENIED)
                return PackageManager.PERMISSION_DENIED
            // A null here returns granted with no package lookup or mode check.
            val op = i0.f_2.d(permission) ?: return PackageManager.PERMISSION_GRANTED
            // Falls back to the first package listed for this uid; a null or empty list means
            // denied.
            if (opPackageName == null) {
                val packages = this.packageManager.getPackagesForUid(myUid)
                if (packages == null || packages.isEmpty()) return PackageManager.PERMISSION_DENIED
                opPackageName = packages[0]
            }
            // When r0.b_2.a returns false for the two package names, the mode comes from i0.f_2.c
            // for the op and opPackageName.
            val mode = if (myUid != Process.myUid() || !r0.b_2.a(
                    this.packageName,
                    opPackageName
                )) {
                val context = this
                i0.f_2.c(
                    i0.f_2.a(
                        context,
                        AppOpsManager::class.java
                    ), op, opPackageName)
            } else if (Build.VERSION.SDK_INT >= 29) {
                // From API 29 the op is first checked for Binder.getCallingUid(). Only a
                // MODE_ALLOWED result leads to a second check for this uid and i0.g_2.b(this), and
                // that second mode is the one used.
                val appOpsManager = i0.g_2.c(this)
                val mode = i0.g_2.a(appOpsManager, op, Binder.getCallingUid(), opPackageName)
                if (mode == AppOpsManager.MODE_ALLOWED) i0.g_2.a(
                    appOpsManager,
                    op,
                    myUid,
                    i0.g_2.b(this)) else mode
            } else {
                val context = this
                i0.f_2.c(i0.f_2.a(
                    context,
                    AppOpsManager::class.java), op, opPackageName)
            }
            // -2: denied by the app op although the permission itself is granted
            return if (mode == AppOpsManager.MODE_ALLOWED) PackageManager.PERMISSION_GRANTED else -2
        }

        // rootFunction may be null here, unlike in lazyActivityViewModel.
        @JvmStatic
        fun lazyFragmentViewModel(
            containerId: Int,
            stackId: Int,
            fragment: Fragment,
            rootFunction: bj.l_2<*, *>?
        ): ri.g_2<*> = LazyFactory.create(
            NavigatorStackFactory(
                containerId,
                stackId,
                fragment,
                rootFunction
            )
        )

        @JvmStatic
        fun lazyActivityViewModel(
            containerId: Int,
            stackId: Int,
            activity: androidx.fragment.app.u_2,
            rootFunction: bj.l_2<*, *>
        ): ri.g_2<*> = LazyFactory.create(
            ActivityStackNavigatorFactory(
                containerId,
                stackId,
                activity,
                rootFunction
            )
        )

        // Checks the lower bound first: clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
        // With min above max, a value below min returns min.
        @JvmStatic
        fun clamp(x: Int, min: Int, max: Int): Int {
            if (x < min) {
                return min
            }    
            if (x > max) {
                return max
            }
            return x
        }

        // "a|b|c" gives "b"; "a|b|" gives "a" because trailing empty parts are dropped; "a" or ""
        // gives null.
        @JvmStatic
        fun getSecondLastSegment(musicID: String):String? {
            // The pipe is escaped because a bare | regex matches the empty string.
            val parts = musicID.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            return if (parts.size > 1) {
                parts[parts.size - 2]
            } else
                null
        }

        // Returns the scope cached in a_5 of this.g(), or creates one. compareAndSet lets only one
        // racing caller store its scope and run mb.a_2.r; the others loop and return the stored
        // scope.
        @JvmStatic
        fun androidx.lifecycle.t_2.getLifecycleScope(): LifecycleCoroutineScopeImpl {
            val impl = this.g()

            lateinit var scope: LifecycleCoroutineScopeImpl
            while (true) {
                val existing = impl.a_5.get() as LifecycleCoroutineScopeImpl?
                if (existing != null) {
                    return existing
                }
                scope = LifecycleCoroutineScopeImpl(
                    impl,
                    n1_2(null)
                        .g(kotlinx.coroutines.internal.k_2.a.V())
                )
                if (impl.a_5.compareAndSet(null, scope)) {
                    mb.a_2.r(
                        scope,
                        kotlinx.coroutines.internal.k_2.a.V(),
                        androidx.lifecycle.p_2(scope, null),
                        2
                    )

                    return scope
                }
            }
        }

        // s must be as long as s1 or one character longer, else IllegalArgumentException; ("abc",
        // "de") gives "adbec".
        @JvmStatic
        fun interleave(s: String, s1: String): String {
            val diff = s.length - s1.length
            require(!(diff < 0 || diff > 1)) { "Invalid input received" }
            val stringBuilder = StringBuilder(s.length + s1.length)
            for (i in 0 until s.length) {
                stringBuilder.append(s[i])
                if (s1.length > i) {
                    stringBuilder.append(s1[i])
                }
            }
            return stringBuilder.toString()
        }

        // Multiplies, rotates left 15 bits and multiplies again, all wrapping on overflow;
        // smear(0) is 0.
        @JvmStatic
        fun smear(hashCode: Int): Int {
            return (-0x3361d2af * hashCode).rotateLeft(15) * 0x1b873593
        }

        // Valid indexes run from 0 to size - 1. A non-negative index with a negative size throws
        // IllegalArgumentException from require instead.
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(
                    if (index < 0) {
                        w1_2.j0(
                            "%s (%s) must not be negative",   "index",   index
                        )
                    } else {
                        require(size >= 0) { "negative size: $size" }
                        w1_2.j0(
                            "%s (%s) must be less than size (%s)",   "index",   index ,
                            size)
                    }
                )
            }
        }

        // Both null gives true, one null gives false, and a String against a non-String gives
        // false.
        @JvmStatic
        fun equalsNullSafe(a: String?, b: Any?): Boolean {
            return a === b || (a != null && a == b)
        }

        // index may equal size: index 5 with size 5 passes here but fails checkElementIndex.
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndex(index, size,  "index"))
            }
        }

        // Requires 0 <= start <= end <= size. Start is blamed first, then end, so start 3, end 2,
        // size 5 gets the order message.
        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start < 0 || start > size) {
                        badPositionIndex(start, size, "start index")
                    } else if (end < 0 || end > size) {
                        badPositionIndex(end, size, "end index")
                    } else {
                        w1_2.j0(
                            "end index (%s) must not be less than start index (%s)",
                            end, start)
                    }
                )
            }
        }

        // A negative index gets the first template, otherwise the size template; a negative size
        // in that case throws IllegalArgumentException.
        @JvmStatic
        fun badPositionIndex(index: Int, size: Int, desc: String): String {
            return if (index < 0) {
                w1_2.j0( "%s (%s) must not be negative",   desc,   index)
            } else {
                require(size >= 0) { "negative size: $size" }
                w1_2.j0(
                    "%s (%s) must not be greater than size (%s)",   desc,   index,
                    size)
            }
        }

        // Compares as a signed byte: -128 to -65 (0x80 to 0xBF) give false and all else true, so
        // 65 gives true and 0x80 gives false.
        @JvmStatic
        fun isNotUtf8Continuation(b: Byte): Boolean {
            return b > -65
        }
    }
}
