package app.core2

import net.ixrino.ConnectivityDialogFragment

/** Hears when the connection returns while the connectivity dialog shows. */
typealias ConnectionRetryListener = ConnectivityDialogFragment.Callback
