/*
 * Registered as a FragmentManager's lifecycle callbacks, it forwards each fragment event to every
 * listener in the shared callbacks list. It drops the FragmentManager, context, view and bundle
 * arguments, so listeners get only the fragment. It also keeps a weak reference to the most
 * recently resumed fragment, cleared when that fragment detaches. Because the list is a
 * CopyOnWriteArrayList, listeners may be added or removed while an event is being forwarded
 * without breaking the loop; such changes reach only later events.
 */
package lifecyclestate

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.lifecycle2.LifecycleCallbacks
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One activity's fragment events, forwarded to [callbacks]; remembers the latest resumed fragment.
 */
class ActivityFragmentHolder(val callbacks: CopyOnWriteArrayList<LifecycleCallbacks>) :
    FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * The reference is weak so the holder does not keep a finished fragment alive; get() may
     * return null once that fragment is collected.
     */
    var fragmentRef: WeakReference<Fragment>? = null

    override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
        callbacks.forEach { it.onFragmentPreAttached(f) }
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        callbacks.forEach { it.onFragmentAttached(f) }
    }

    override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        callbacks.forEach { it.onFragmentPreCreated(f) }
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        callbacks.forEach { it.onFragmentCreated(f) }
    }

    @Suppress("DEPRECATION")
    override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        callbacks.forEach { it.onFragmentActivityCreated(f) }
    }

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        callbacks.forEach { it.onFragmentViewCreated(f) }
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        callbacks.forEach { it.onFragmentStarted(f) }
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        // This is set before the listeners run, so a listener can already read the resumed
        // fragment here.
        fragmentRef = WeakReference(f)
        callbacks.forEach { it.onFragmentResumed(f) }
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        callbacks.forEach { it.onFragmentPaused(f) }
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        callbacks.forEach { it.onFragmentStopped(f) }
    }

    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        callbacks.forEach { it.onFragmentSaveInstanceState(f) }
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        callbacks.forEach { it.onFragmentViewDestroyed(f) }
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        callbacks.forEach { it.onFragmentDestroyed(f) }
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        // The reference is cleared only when the detaching fragment is the same instance as the
        // remembered one; detaching any other fragment leaves it set.
        if (fragmentRef?.get() === f) fragmentRef = null
        callbacks.forEach { it.onFragmentDetached(f) }
    }
}
