package com.renvolia.framework.fragments

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * Adds a backpress callback to this Fragment which calls [callback] if it needs.
 */
fun Fragment.addOnBackPressedCallback(
    callback: (OnBackPressedCallback) -> Unit,
) {
    val activity = this@addOnBackPressedCallback.requireActivity()
    // Registered against the activity, so on its own the dispatcher would drop it only when the
    // activity is destroyed.
    val backCallback = activity.onBackPressedDispatcher.addCallback(activity, onBackPressed = BackPressedLambda(callback))

    val backCallbackHandler = LifecycleBackHandler(backCallback)
    // The fragment's own lifecycle then enables, disables and removes it sooner.
    this.lifecycle.addObserver(ReferenceHoldingLifecycleObserver(backCallbackHandler))
}

/**
 * Sets a fade in/out animation for all transactions of this fragment transaction.
 */
fun FragmentTransaction.setFadeAnimations() {
    setCustomAnimations(
        android.R.anim.fade_in,
        android.R.anim.fade_out,
        android.R.anim.fade_in,
        android.R.anim.fade_out
    )
}
