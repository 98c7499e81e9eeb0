/*
 * A Binder that is also a Player and accepts a config object.
 */
package playback

import android.os.Binder

abstract class PlayerBinder<PConfig> : Binder(), Player {
  abstract fun setConfig(config: PConfig)
}
