package ui

import android.app.Activity
import android.view.View

/**
 * The view holding the activity's content (android.R.id.content).
 */
fun Activity.getRootView(): View = findViewById<View>(android.R.id.content)!!
