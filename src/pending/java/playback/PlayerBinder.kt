package playback

import android.os.Binder
import com.google.android.gms.internal.measurement.w1_2
import player.PlayerSettings

/**
 * A Binder that is also a Player, so a client bound to it can drive playback.
 */
abstract class PlayerBinder<PConfig> : Binder(), Player
    where PConfig : w1_2 {
  abstract fun setConfig(config: PlayerSettings?)
}
