/*
 * Activity base that never triggers the core-initialisation restart, because its check is fixed to
 * false.
 */
package app.base

import android.os.Bundle

abstract class NoCoreCheckActivity : BaseActivity() {

    final override fun isCoreUninitialised() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
