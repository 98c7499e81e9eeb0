package au.com.quavovan.view.activity.home

import androidx.lifecycle.Observer

/**
 * Receives the id of the bottom-navigation item to select.
 */
fun interface SubscribeCallback : Observer<Int>
