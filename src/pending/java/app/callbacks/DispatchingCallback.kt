package app.callbacks

import android.view.View
import app.analyticsbridge.DeferredAnalytics
import app.breadcrumbs.BreadcrumbHandler
import app.breadcrumbs.BreadcrumbSource
import app.breadcrumbs.PendingBreadcrumbSource
import app.favourites.FavouriteContainerFragment
import app.favourites.FavouriteListFragment
import app.gfk.GfkAnalyticsProvider
import app.hooks.HookSet
import app.insets.InsetsListener
import app.insets.WindowInsetsState
import app.kotlin.Logger2
import app.login2.BaseBindingActivity
import app.media.util.ItemConsumer
import app.media.util.ListenerList
import app.position.PositionCallbacks
import app.signals.SignalHub
import app.tasks.TaskContinuation
import app.tasks.TaskResult
import au.com.quavovan.model.stations.StationRepo
import com.cyvinex.s2s.collector.Collector
import com.cyvinex.s2s.s2sExtension.S2SExtension
import com.cyvinex.s2s.s2sagent.StreamPositionCallback
import com.cyvinex.s2s.streamPositionManager.IStreamPositionCallback
import com.google.android.exoplayer2.v
import java.util.concurrent.CountDownLatch

/**
 * Each override casts target to the type it needs, so an instance must only be used through the
 * interface matching its target, or a ClassCastException follows. type is read only by onCallback.
 */
class DispatchingCallback(val target: Any, val type: Int)
    : PositionCallbacks.Provider, InsetsListener, androidx.activity.result.b_2<Any?>, HookSet.Hook,
    StreamPositionCallback, IStreamPositionCallback, ListenerList.Event, ItemConsumer,
    BreadcrumbSource, TaskContinuation, SignalHub.Receiver {

    override fun a(result: Any?) {
        val host = this.target as FavouriteListFragment
        val activityResult = result as androidx.activity.result.a_2
        // -1 is Activity.RESULT_OK. Any other result code is ignored.
        if (activityResult.a == -1) {
            val data = activityResult.c
            if (data != null) {
                val resultType = data.getStringExtra("extra_type")
                if (resultType != null) {
                    Logger2.logDebug(host, "Result type: $resultType")
                    when (resultType) {
                        "dialog_share" -> {}
                        "dialog_recently_played" -> {
                            val stationId = data.getStringExtra("extra_station_id")
                            // When no station is found for the id, nothing is opened.
                            val station = StationRepo.getStationById(stationId)
                            if (station != null) {
                                (host.parentFragment?.parentFragment as FavouriteContainerFragment)
                                    .openStation(station)
                            }
                        }
                        "dialog_favourite" -> host.refreshFavourites()
                    }
                }
            }
        }
    }

    override fun accept(listener: Any?) {
        val error = this.target as Exception
        (listener as com.google.android.exoplayer2.drm.c_2.a_2).e(error)
    }

    override fun applyWindowInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        val host = this.target as BaseBindingActivity
        // The vertical padding is replaced by the top of type-1 insets and the bottom of type-2
        // insets. Left and right padding stay as they were.
        val insetBottom = insets.getInsets(2).bottom
        val insetTop = insets.getInsets(1).top
        view.setPadding(
            view.paddingLeft,
            insetTop,
            view.paddingRight,
            insetBottom
        )
        val imeHeight = insets.getInsets(8).bottom - insets.getInsets(8).top
        if (insets.impl.isVisible(8)) {
            // keep the bottom view above the keyboard
            val oldHeight = host.binding.bottomView.bottom
            val newHeight = host.binding.scrollView.paddingBottom + imeHeight
            val newBottom = host.binding.scrollView.bottom - newHeight
            // Example: scrollView bottom 2000, padding 100 and height 800 give newBottom 1100.
            // With bottomView bottom 1300, the view scrolls by 200.
            if (newBottom <= oldHeight) {
                host.binding.scrollView.scrollTo(0, oldHeight - newBottom)
            }
        } else {
            // When type 8 is not visible, the scroll position returns to the top.
            host.binding.scrollView.scrollTo(0, 0)
        }
        return insets
    }

    override fun getStreamPosition(): Long {
        val host = this.target as Collector
        return host.getTimeWithOffset()
    }

    override fun invoke(p1: Any?) {
        val target = this.target as com.google.android.exoplayer2.j_2
        val eventPublisher = p1 as v.b_2
        eventPublisher.r(target.y)
    }

    override fun addListener(listener: BreadcrumbHandler) {
        val target = this.target as DeferredAnalytics
        // Locks on target, so the pending check and both additions happen together for code
        // locking the same object.
        synchronized(target) {
            // While the source is still pending, the handler is also recorded in pendingHandlers.
            if (target.breadcrumbSource is PendingBreadcrumbSource)
                target.pendingHandlers.add(listener)
            target.breadcrumbSource.addListener(listener)
        }
    }

    override fun onCallback(): Int? {
        return when(this.type) {
            4 -> S2SExtension.a(
                this.target as S2SExtension
            )
            else -> {
                val provider = this.target as GfkAnalyticsProvider
                // Throws when player is null. Otherwise this branch always returns 0.
                provider.player!!
                0
            }
        }
    }

    override fun then(task: TaskResult): Any? {
        val latch = this.target as CountDownLatch
        // Counts down whether the task succeeded or failed, and always returns null.
        latch.countDown()
        return null
    }
}
