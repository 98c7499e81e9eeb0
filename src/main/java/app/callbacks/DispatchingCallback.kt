/*
 * Routes many unrelated callback interfaces through one class. Each override casts the shared
 * target to the one type its callback expects, so an instance works only for the interface that
 * matches the object it was built with, and a mismatch throws ClassCastException. The type field
 * is read only by onCallback, where 4 selects the S2SExtension path. The callbacks cover
 * favourites-list activity results, DRM error dispatch, inset padding with keyboard scrolling,
 * stream position, metadata replay, breadcrumb registration and task-completion latching.
 */
package app.callbacks

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.favourites.FavouriteContainerFragment
import app.favourites.FavouriteListFragment
import app.gfk.GfkAnalyticsProvider
import app.hooks.HookSet
import app.kotlin.Logger2
import app.login2.BaseBindingActivity
import app.position.PositionCallbacks
import app.signals.SignalHub
import au.com.quavovan.model.stations.StationRepo
import com.cyvinex.s2s.collector.Collector
import com.cyvinex.s2s.s2sExtension.S2SExtension
import com.cyvinex.s2s.s2sagent.StreamPositionCallback
import com.cyvinex.s2s.streamPositionManager.IStreamPositionCallback
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.util.Consumer
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import java.util.concurrent.CountDownLatch

class DispatchingCallback(val target: Any, val type: Int)
    : PositionCallbacks.Provider, OnApplyWindowInsetsListener, ActivityResultCallback<Any?>, HookSet.Hook,
    StreamPositionCallback, IStreamPositionCallback, ListenerSet.Event<Any>, Consumer<Any>,
    BreadcrumbSource, Continuation<Any?, Any?>, SignalHub.Receiver {

    override fun onActivityResult(result: Any?) {
        val host = this.target as FavouriteListFragment
        val activityResult = result as ActivityResult
        // Only result code -1 with non-null data and a non-null extra_type is handled. Every other
        // result is ignored.
        if (activityResult.resultCode == -1) {
            val data = activityResult.data
            if (data != null) {
                val resultType = data.getStringExtra("extra_type")
                if (resultType != null) {
                    Logger2.logDebug(host, "Result type: $resultType")
                    when (resultType) {
                        "dialog_share" -> {}
                        "dialog_recently_played" -> {
                            val stationId = data.getStringExtra("extra_station_id")
                            // If the lookup returns no station, the result is dropped. Otherwise
                            // the grandparent fragment must be a FavouriteContainerFragment,
                            // because a different or missing grandparent makes the cast throw.
                            val station = StationRepo.getStationById(stationId)
                            if (station != null) {
                                (host.parentFragment?.parentFragment as FavouriteContainerFragment)
                                    .showRecentlyPlayed(station)
                            }
                        }
                        "dialog_favourite" -> host.notifyListChanged()
                    }
                }
            }
        }
    }

    /**
     * The target holds the error to deliver. Each listener passed in must be a
     * DrmSessionEventListener.EventDispatcher, and it receives that same error.
     */
    override fun accept(listener: Any) {
        val error = this.target as Exception
        (listener as DrmSessionEventListener.EventDispatcher).drmSessionManagerError(error)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val host = this.target as BaseBindingActivity<*, *>
        // The vertical padding is replaced by the top of the status bar insets and the bottom of the
        // navigation bar insets. Left and right padding stay as they were.
        val insetBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val insetTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        view.setPadding(
            view.paddingLeft,
            insetTop,
            view.paddingRight,
            insetBottom
        )
        // The IME height is bottom minus top of the IME insets, e.g. bottom 800 and top 0 give
        // 800.
        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - insets.getInsets(WindowInsetsCompat.Type.ime()).top
        if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            // keep the bottom view above the keyboard
            val oldHeight = host.binding.bottomView.bottom
            // For example, with scrollView.bottom 2000, paddingBottom 100 and imeHeight 800,
            // newBottom is 1100. If bottomView.bottom is 1500, the view scrolls to 400.
            val newHeight = host.binding.scrollView.paddingBottom + imeHeight
            val newBottom = host.binding.scrollView.bottom - newHeight
            // The view scrolls only when the bottom view's edge lies at or below the new visible
            // end. Otherwise the current scroll position is kept.
            if (newBottom <= oldHeight) {
                host.binding.scrollView.scrollTo(0, oldHeight - newBottom)
            }
        } else {
            // When the keyboard is not visible, the scroll position returns to the top.
            host.binding.scrollView.scrollTo(0, 0)
        }
        // The insets are returned unchanged, so further listeners and children still receive them.
        return insets
    }

    override fun getStreamPosition(): Long {
        val host = this.target as Collector
        return host.getTimeWithOffset()
    }

    override fun invoke(p1: Any) {
        val target = this.target as Player
        val eventPublisher = p1 as Player.Listener
        eventPublisher.onMediaMetadataChanged(target.mediaMetadata)
    }

    override fun registerBreadcrumbHandler(listener: BreadcrumbHandler?) {
        val target = this.target as AnalyticsDeferredProxy
        // The proxy's deferred source locks on target and, while the source is still pending,
        // also records the handler for later.
        target.deferredBreadcrumbSource.registerBreadcrumbHandler(listener)
    }

    override fun onCallback(): Int {
        // Type 4 delegates to S2SExtension.a. Any other type requires a GfkAnalyticsProvider
        // target whose config.playerState is non-null, else the !! throws, and then returns 0.
        return when(this.type) {
            4 -> S2SExtension.a(
                this.target as S2SExtension
            )
            else -> {
                val provider = this.target as GfkAnalyticsProvider
                provider.config.playerState!!
                0
            }
        }
    }

    /**
     * This counts the latch down whether the task succeeded or failed, so a waiting thread is
     * released either way. It always returns null.
     */
    override fun then(task: Task<Any?>): Any? {
        val latch = this.target as CountDownLatch
        latch.countDown()
        return null
    }
}
