package app.base4

import app.component.ComponentConfig
import playback.Player

/**
 * Abstract base for components that are configured via a [ComponentConfig].
 */
abstract class ConfigurableComponent<out PConfig : ComponentConfig> : Player
