/*
 * Extension helpers for activities, views, live values and coroutines. The largest,
 * doWithNetworkOrElse, keeps a connectivity flag fed by a network listener and runs a task each
 * time that flag is set to true. The listener stays registered until the task reports success or
 * the activity is destroyed. The other helpers wrap keyboard, toast, snackbar, observe-once and
 * debounce patterns.
 */
package au.com.quavovan.model

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.renvolia.framework.lifecycle.AppLifecycleManager
import app.connectivity.ConnectivityListener
import app.connectivity.NetworkType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.kotlin.Logger2
import net.ixrino.NetworkMonitor
import net.ixrino.NetworkUtils
import app.ui.getRootView2 as getRootView
import java.util.concurrent.CompletableFuture

fun ComponentActivity.doWithNetworkOrElse(
    task: () -> CompletableFuture<Boolean>,
    onNoNetwork: () -> Unit,
) {
    Logger2.log(this, "doWithNetworkOrElse")
    // Only the activity currently recorded by AppLifecycleManager runs this; any other instance
    // returns without registering anything.
    if (this != AppLifecycleManager.activity) return
    val isConnected = NonNullMutableLiveData(NetworkUtils.isConnected(this))
    val isTaskInProgress = NonNullMutableLiveData(true)
    val networkConnectivityCallback = object : ConnectivityListener {
        override fun onConnected(connectionType: NetworkType) {
            // Callbacks may arrive off the main thread, so the flag is set inside a main-thread
            // coroutine.
            CoroutineScope(Dispatchers.Main).launch {
                // Sets true even when the flag is already true, so each call dispatches again and
                // starts the task again.
                isConnected.value = true
            }
        }

        override fun onDisconnected() {
            CoroutineScope(Dispatchers.Main).launch {
                // The guard skips a redundant false, so repeated disconnects do not call
                // onNoNetwork again.
                if (isConnected.value) isConnected.value = false
            }
        }
    }
    NetworkMonitor.addListener(networkConnectivityCallback)
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) NetworkMonitor.removeListener(networkConnectivityCallback)
    })
    // The current value is delivered once the activity is active, so starting offline calls
    // onNoNetwork straight away.
    isConnected.observe(this) { connected ->
        Logger2.log(this, "isConnected: ${isConnected.value}")
        if (connected) {
            val handler = Handler(Looper.getMainLooper())
            val taskFuture = task()
            // Only a true result clears the in-progress flag; false or an exception leaves the
            // listener registered, and the next connect runs the task again.
            taskFuture.whenCompleteAsync { success, throwable ->
                Logger2.log(handler, "taskFuture async complete with success: $success, throwable: $throwable")
                if (success) {
                    CoroutineScope(Dispatchers.Main).launch {
                        isTaskInProgress.value = false
                    }
                }
            }
        } else onNoNetwork()
    }
    isTaskInProgress.initWithCurrentAndObserve(this) {
        Logger2.log(this, "isTaskInProgress: $it")
        // A false flag means the task succeeded, so connectivity changes no longer need watching.
        if (!it) NetworkMonitor.removeListener(networkConnectivityCallback)
    }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun <T> LiveData<T>.initWithCurrentAndObserve(lifecycleOwner: LifecycleOwner, observer: Observer<in T>) {
    // LiveData.observe already delivers any current value once the owner becomes active, so no
    // separate first call is made.
    observe(lifecycleOwner) { value -> observer.onChanged(value) }
}

fun <T> LiveData<T>.initWithCurrentAndObserveForever(onChange: (T?) -> Unit) {
    // The forever observer also receives the current value if one is set, so onChange can see that
    // value twice.
    onChange(value)
    // Above notifies immediately, this notifies on next loop
    Handler(Looper.getMainLooper()).post {
        // Registering from a main-looper post keeps observeForever on the main thread.
        observeForever { value -> onChange(value) }
    }
}

fun <T> LiveData<T>.initWithCurrentAndObserveForever(observer: Observer<T>) {
    @Suppress("UNCHECKED_CAST")
    observer.onChanged(value as T)
    // Above notifies immediately, this notifies on next loop
    Handler(Looper.getMainLooper()).post {
        observeForever { value -> observer.onChanged(value) }
    }
}

fun isReleaseBuild() : Boolean {
    return true
}

/**
 *
 * Used to launch a coroutine with a debounce delay.
 * Pass in the job variable, the delay duration, and the function to execute.
 * The passed-in job is cancelled before the new coroutine is launched, so the
 * returned job can be kept and passed in next time.
 *
 * @param debounceDelay: Long - The debounce delay in milliseconds.
 * @param function () -> Unit - The function to execute.
 * @return Job - The launched coroutine job.
 */
@Suppress("SameParameterValue")
fun CoroutineScope.launchWithDebounce(
    job: Job?, debounceDelay: Long,
    function: () -> Unit,
): Job {
    // Example: two calls 200 ms apart with a 300 ms delay cancel the first launch, so the function
    // runs once, 500 ms after the first call.
    job?.cancel()
    return launch {
        delay(debounceDelay)
        function()
    }
}

fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, onChange: (value: T?) -> Unit) {
    // Captured so that the replay of the current value on registration is ignored.
    val existingValue = value
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(newValue: T) {
            // Compared with equals, so a value that is set again unchanged also never triggers;
            // the observer is removed before the callback runs.
            if (newValue != existingValue) {
                removeObserver(this)
                onChange(newValue)
            }
        }
    })
}

fun EditText.onSend(callback: () -> Unit) {
    this.setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            callback()
            true
        } else false
    }
}

fun View.showKeyboard() {
    if (this.requestFocus()) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    } else {
        // When focus cannot be taken yet, the request waits for the next layout pass and retries
        // there.
        this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val newView = this@showKeyboard
                // Removed before retrying so each listener fires once; a retry that fails again
                // adds a new listener.
                newView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                newView.showKeyboard()
            }
        })
    }
}

fun Activity.showSnackbar(
    view: View = getRootView(),
    message: String,
    duration: Int = BaseTransientBottomBar.LENGTH_INDEFINITE,
) {
    // By default the snackbar is shown on the activity's root view and stays until dismissed.
    Snackbar.make(view, message, duration).show()
}

fun Activity.showToast(text: String, duration: Int) =
    Toast.makeText(this, text, duration).show()

fun <E, T : Collection<E>, R : Any> T?.whenNotNullNorEmpty(func: (T) -> R?): R? =
    if (this.isNullOrEmpty()) null else func(this)

fun <T> LiveData<T>.observeOnce(onChange: (value: T?) -> Unit) {
    val existingValue = value
    // Same rule as the owner-bound variant, but it stays registered until a different value
    // arrives.
    observeForever(object : Observer<T> {
        override fun onChanged(newValue: T) {
            if (newValue != existingValue) {
                removeObserver(this)
                onChange(newValue)
            }
        }
    })
}
